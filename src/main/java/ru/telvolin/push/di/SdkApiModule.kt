/*
 * Creates the four network API interfaces as Retrofit proxies. Each one comes from the same
 * Retrofit instance chosen by the push_sdk endpoint qualifier, so all of them share its base URL,
 * HTTP client and converters.
 */
package ru.telvolin.push.di

import androidx.annotation.Keep

import retrofit2.Retrofit

import ru.telvolin.push.data.network.api.CallbackApi
import ru.telvolin.push.data.network.api.NotificationSettingsApi
import ru.telvolin.push.data.network.api.TokensBundleApi
import ru.telvolin.push.data.network.api.UidApi
import ru.telvolin.push.di.qualifiers.NamedEndPoint

@Keep
internal class SdkApiModule {
    fun providesUidApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): UidApi =
        retrofit.create(UidApi::class.java)

    fun providesNotificationSettingsApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): NotificationSettingsApi =
        retrofit.create(NotificationSettingsApi::class.java)

    fun providesTokensBundleApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): TokensBundleApi =
        retrofit.create(TokensBundleApi::class.java)

    fun providesCallbackApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): CallbackApi =
        retrofit.create(CallbackApi::class.java)

    companion object {
        // Public constant for other code; nothing in this class reads it.
        const val VERSION_SUFFIX = "a"
    }
}
