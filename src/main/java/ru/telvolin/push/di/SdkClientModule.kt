package ru.telvolin.push.di

import android.content.Context

import androidx.annotation.Keep

import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.sdk.PushSdkClientStub
import ru.telvolin.push.sdk.PushSdkLogger

@Keep
class SdkClientModule {

    /**
     * The client given to [PushSdk.create]. Where create has not run, as in the remote worker
     * process, a [PushSdkClientStub] stands in for it.
     */
    fun pushSdkClient(context: Context): PushSdkClient = PushSdk.client ?: PushSdkClientStub(context)

    /**
     * Null when the client has no logger.
     */
    fun sdkLogger(pushSdkClient: PushSdkClient): PushSdkLogger? = pushSdkClient.logger
}
