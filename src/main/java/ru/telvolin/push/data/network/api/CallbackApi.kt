/*
 * Retrofit endpoint that posts an AppCallback status report as the request body.
 */
package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.telvolin.push.data.network.callback.AppCallback

@Keep
internal interface CallbackApi {

    /**
     * The default version fills the path, giving v1/app-callback; Response<Any> leaves status
     * checking to callers.
     */
    @POST("{version}/app-callback")
    suspend fun sendAppCallback(
        @Body callback: AppCallback,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
