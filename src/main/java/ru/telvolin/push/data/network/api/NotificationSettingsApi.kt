/*
 * Retrofit interface that posts NotificationSettings to the Android settings endpoint under a
 * versioned path.
 */
package ru.telvolin.push.data.network.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.telvolin.push.data.network.settings.NotificationSettings

@Keep
internal interface NotificationSettingsApi {

    /**
     * Returning Response<Any> means HTTP error codes do not throw, so callers must check the
     * status themselves.
     */
    @POST("{version}/notification-settings/android")
    suspend fun send(
        @Body settings: NotificationSettings,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>

    /**
     * sendLegacy takes the same body type, path and v1 default as send.
     */
    @POST("{version}/notification-settings/android")
    suspend fun sendLegacy(
        @Body settings: NotificationSettings,
        @Path(value = "version") version: String = "v1"
    ): Response<Any>
}
