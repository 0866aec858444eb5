/*
 * Retrofit endpoint that posts an NSPK link request as JSON and returns the whole Response, so
 * callers check the status themselves.
 */
package ru.telvolin.components.nspk.domain.api

import androidx.annotation.Keep

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import ru.telvolin.components.domain.model.pay.NspkLinkRequest
import ru.telvolin.components.domain.model.pay.NspkLinkResponse

@Keep
interface NspkApi {

    /**
     * The version fills the path segment, so by default the call goes to
     * v1/payment/generate_nspk_link.
     */
    @Headers("Content-Type: application/json")
    @POST("{version}/payment/generate_nspk_link")
    suspend fun getNspkLink(
        @Body request: NspkLinkRequest,
        @Path(value = "version") version: String = "v1"
    ): Response<NspkLinkResponse>

}
