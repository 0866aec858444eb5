/*
 * Retrofit declarations for three POST calls to the push message service: getting or refreshing a
 * token, fetching messages and acknowledging them.
 */
package ru.telvolin.push.mps.data.network.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenRequest
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenResponse
import ru.telvolin.push.mps.data.network.entities.MessageFetchRequest
import ru.telvolin.push.mps.data.network.entities.MessageFetchResponse
import ru.telvolin.push.mps.domain.model.MessageAckRequest
import ru.telvolin.push.mps.domain.model.MessageAckResponse

@Keep
internal interface MpsApi {

    /**
     * The version path segment defaults to v1, so callers can omit it; each call suspends and
     * returns the raw Response, so non-2xx statuses do not throw and the caller must check them.
     */
    @Suppress("PropertyName")
    @POST("{version}/mps/token/get")
    suspend fun requestOrUpdateMpsToken(
        @Body request: GetMpsTokenRequest,
        @Path("version") version: String = "v1",
    ): Response<GetMpsTokenResponse>

    @Suppress("PropertyName")
    @POST("{version}/mps/message/fetch")
    suspend fun fetchMessages(
        @Body request: MessageFetchRequest,
        @Path("version") version: String = "v1",
    ): Response<MessageFetchResponse>

    /**
     * Its request and response types come from the domain model package, unlike the network
     * entities used by the other two calls.
     */
    @Suppress("PropertyName")
    @POST("{version}/mps/message/ack")
    suspend fun ackMessages(
        @Body request: MessageAckRequest,
        @Path("version") version: String = "v1",
    ): Response<MessageAckResponse>
}
