/*
 * Sets up Nspk data access. A private preferences file and an NspkApi, built on the shared
 * "push_sdk" Retrofit, combine with PushSdkClient into NspkRepositoryImpl.
 */
package ru.telvolin.push.di

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep

import retrofit2.Retrofit

import ru.telvolin.components.nspk.domain.api.NspkApi
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.push.di.qualifiers.NamedEndPoint
import ru.telvolin.push.nspk.NspkRepositoryImpl
import ru.telvolin.push.sdk.PushSdkClient

@Keep
class SdkNspkModule {

    /**
     * Uses its own preferences file, "nspk.appid", opened through the application context.
     */
    fun providesSharedPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "nspk.appid",
            Context.MODE_PRIVATE
        )

    /**
     * PushSdkClient is passed under the constructor name umsClient.
     */
    fun providesNspkRepository(
        pushSdkClient: PushSdkClient,
        nspkApi: NspkApi,
        sharedPreferences: SharedPreferences
    ): NspkRepository =
        NspkRepositoryImpl(
            umsClient = pushSdkClient,
            nspkApi = nspkApi,
            sharedPreferences = sharedPreferences
        )

    /**
     * Relies on the same qualified Retrofit instance as MpsApi.
     */
    fun providesNspkApi(@NamedEndPoint("push_sdk") retrofit: Retrofit): NspkApi = retrofit.create(NspkApi::class.java)
}
