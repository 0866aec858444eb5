@file:JvmName("CoroutineExtKt")

package ru.telvolin.push.utils.extensions

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import ru.telvolin.push.sdk.PushSdk

val defaultExceptionHandler: CoroutineExceptionHandler
    get() {
        val key = CoroutineExceptionHandler
        // Passes the message of an uncaught coroutine exception to the SDK error log
        class LoggingExceptionHandler(handlerKey: CoroutineExceptionHandler.Key) :
            AbstractCoroutineContextElement(handlerKey), CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val message = exception.message
                // An exception with a null message produces no log entry at all.
                if (message != null) {
                    PushSdk.err(message)
                }
            }
        }
        // A new handler is built per call under the key CoroutineExceptionHandler, so adding it to
        // a context replaces any element already stored under that key.
        return LoggingExceptionHandler(key)
    }
