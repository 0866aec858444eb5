/*
 * A failure, or an exception thrown by onSuccess itself, is routed to onError, and anything
 * onError throws is discarded.
 */
package ru.telvolin.components.utils

import androidx.annotation.Keep

/**
 * Передаёт результат в колбэк, не выпуская исключения наружу.
 */
@Keep
inline fun <T> runCallbackSafely(result: Result<T>, sdkCallback: SdkCallback<T>) {
    try {
        sdkCallback.onSuccess(result.getOrThrow())
    } catch (e: Throwable) {
        try {
            // A null message reaches the callback as the text "null".
            sdkCallback.onError(e.message.toString())
        } catch (ignored: Throwable) {
        }
    }
}
