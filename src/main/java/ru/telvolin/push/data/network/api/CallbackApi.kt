package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import ff.Response
import hf.Body
import hf.POST
import hf.Path
import ru.telvolin.push.data.network.callback.AppCallback

@Keep
internal interface CallbackApi {

    /**
     * The version path segment defaults to v1, giving v1/app-callback unless a caller passes
     * another version.
     */
    @POST("{version}/app-callback")
    suspend fun sendAppCallback(
        @Body callback: AppCallback,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
