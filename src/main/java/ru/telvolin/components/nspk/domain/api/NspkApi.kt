package ru.telvolin.components.nspk.domain.api

import androidx.annotation.Keep

import ff.t_2

import hf.Body
import hf.Headers
import hf.POST
import hf.Path

import ru.telvolin.components.domain.model.pay.NspkLinkRequest
import ru.telvolin.components.domain.model.pay.NspkLinkResponse

@Keep
interface NspkApi {

    /**
     * version fills the path segment, so by default the call posts to
     * v1/payment/generate_nspk_link.
     */
    @Headers("Content-Type: application/json")
    @POST("{version}/payment/generate_nspk_link")
    suspend fun getNspkLink(
        @Body request: NspkLinkRequest,
        @Path(value = "version") version: String = "v1"
    ): t_2<NspkLinkResponse>

}
