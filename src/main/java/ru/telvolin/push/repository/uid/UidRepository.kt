/*
 * Declares the uid contract: read-only installation data, an upload flag, a token-list upload and
 * a storage-created callback.
 */
package ru.telvolin.push.repository.uid

import androidx.annotation.Keep

import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.PlatformToken
import ru.telvolin.push.mps.domain.model.SdkUid

@Keep
interface UidRepository {

    val sdkUid: SdkUid

    val appName: String

    val installationData: InstallationData

    val isUploaded: Boolean

    fun uploadUid(tokens: List<PlatformToken>)

    fun onStorageCreated()
}
