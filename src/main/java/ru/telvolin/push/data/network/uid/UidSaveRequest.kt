/*
 * Gson request body that carries an app value, installation data and an array of platform tokens,
 * serialized under the names app, installation and tokens.
 */
package ru.telvolin.push.data.network.uid

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.PlatformToken

@Keep
class UidSaveRequest(
    @SerializedName("app")
    @Expose
    val app: String,
    @SerializedName("installation")
    @Expose
    val installation: InstallationData,
    @SerializedName("tokens")
    @Expose
    val tokens: Array<PlatformToken>
)
