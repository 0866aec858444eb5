package ru.telvolin.push.mps.data.network.api

import androidx.annotation.Keep
import ff.t_2
import hf.a_2
import hf.o_2
import hf.s_2
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenRequest
import ru.telvolin.push.mps.data.network.entities.GetMpsTokenResponse
import ru.telvolin.push.mps.data.network.entities.MessageFetchRequest
import ru.telvolin.push.mps.data.network.entities.MessageFetchResponse
import ru.telvolin.push.mps.domain.model.MessageAckRequest
import ru.telvolin.push.mps.domain.model.MessageAckResponse

@Keep
internal interface MpsApi {

    /**
     * The "version" argument fills the {version} segment, so every path starts with it. Callers
     * that omit it get "v1".
     */
    @Suppress("PropertyName")
    @o_2("{version}/mps/token/get")
    suspend fun requestOrUpdateMpsToken(
        @a_2 request: GetMpsTokenRequest,
        @s_2("version") version: String = "v1",
    ): t_2<GetMpsTokenResponse>

    /**
     * Uses the same {version} default as the token request, so both hit the same API version.
     */
    @Suppress("PropertyName")
    @o_2("{version}/mps/message/fetch")
    suspend fun fetchMessages(
        @a_2 request: MessageFetchRequest,
        @s_2("version") version: String = "v1",
    ): t_2<MessageFetchResponse>

    /**
     * Unlike the other two calls, the request and response types come from the domain model
     * package.
     */
    @Suppress("PropertyName")
    @o_2("{version}/mps/message/ack")
    suspend fun ackMessages(
        @a_2 request: MessageAckRequest,
        @s_2("version") version: String = "v1",
    ): t_2<MessageAckResponse>
}
