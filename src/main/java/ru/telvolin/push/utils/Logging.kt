package ru.telvolin.push.utils

import android.util.Log
import ru.telvolin.push.sdk.PushSdk

/**
 * The SDK's own log. It writes only while [PushSdk.isLoggingEnabled] is on, which
 * [PushSdk.create] sets for the push app and the SDK's test hosts.
 */
internal object Logging {

    private const val TAG = "PUSH_SDK"

    fun d(message: String) {
        if (PushSdk.isLoggingEnabled) Log.d(TAG, message)
    }

    fun e(message: String) {
        if (PushSdk.isLoggingEnabled) Log.e(TAG, message)
    }

    fun e(throwable: Throwable) = e(throwable.message, throwable)

    fun e(message: String?, throwable: Throwable?) {
        if (PushSdk.isLoggingEnabled) Log.e(TAG, message, throwable)
    }

    fun e(throwable: Throwable, message: String) = e(message, throwable)
}
