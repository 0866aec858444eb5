/*
 * Retrofit calls that save or delete a token, each posting its request object as JSON under a
 * versioned path.
 */
package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.telvolin.push.data.network.token.DeleteTokenRequest
import ru.telvolin.push.data.network.token.TokenSaveRequest

@Keep
internal interface TokensBundleApi {

    @POST("{version}/token/save")
    suspend fun requestSaveToken(
        @Body request: TokenSaveRequest,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>

    /**
     * Deletion uses DeleteTokenRequest and the token/delete segment, and the version again
     * defaults to v1.
     */
    @POST("{version}/token/delete")
    suspend fun requestDeleteToken(
        @Body request: DeleteTokenRequest,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
