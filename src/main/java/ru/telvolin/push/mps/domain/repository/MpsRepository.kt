/*
 * Contract for MPS data: fetch and acknowledge messages, request or refresh the token, and read
 * the stored token and first-start flag.
 */
package ru.telvolin.push.mps.domain.repository

import androidx.annotation.Keep

import ru.telvolin.push.mps.domain.model.MpsFetchedMessage
import ru.telvolin.push.mps.domain.model.MpsToken

@Keep
interface MpsRepository {

    suspend fun ackMessages(ids: List<String>): Result<Unit>

    suspend fun fetchMessages(): Result<List<MpsFetchedMessage>>

    fun getMpsToken(): MpsToken?

    fun isFirstStart(): Boolean

    suspend fun requestOrUpdateMpsToken(): Result<String>
}
