package ru.telvolin.push.utils.extensions;

import kotlin.Result;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.sdk.PushSdk;

public final class CoroutineExtKt {
    @NotNull
    public static final CoroutineExceptionHandler getDefaultExceptionHandler() {
        CoroutineExceptionHandler.a_2 key = CoroutineExceptionHandler.P;
        // Passes the message of an uncaught coroutine exception to the SDK error log
        final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            LoggingExceptionHandler(CoroutineExceptionHandler.a_2 handlerKey) {
                super(handlerKey);
            }

            @Override
            public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
                String message = exception.getMessage();
                // An exception with a null message produces no log entry at all.
                if (message != null) {
                    Result.a(PushSdk.Companion.err_IoAF18A$sdk_release(message));
                }
            }
        }
        // A new handler is built per call under the key CoroutineExceptionHandler.P, so adding it to a context replaces
        // any element already stored under that key.
        return new LoggingExceptionHandler(key);
    }
}
