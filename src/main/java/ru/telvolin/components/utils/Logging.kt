package ru.telvolin.components.utils

import android.util.Log

/**
 * The components' log, under [LoggingKt.LOG_TAG]. Each line names the class and method that wrote
 * it: the first stack frame past this file and past coroutine resumptions, else [LoggingKt.STUB].
 */
object Logging {

    fun d(message: String) {
        Log.d(LoggingKt.LOG_TAG, "${caller()}: $message")
    }

    fun e(message: String) {
        Log.e(LoggingKt.LOG_TAG, "${caller()}: $message")
    }

    fun e(throwable: Throwable) {
        Log.e(LoggingKt.LOG_TAG, caller(), throwable)
    }

    private fun caller(): String = Throwable().stackTrace.firstOrNull {
        it.fileName != LoggingKt.LOGGER && it.methodName != LoggingKt.INVOKE_SUSPEND
    }?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" } ?: LoggingKt.STUB
}
