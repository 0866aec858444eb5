package ru.telvolin.push.utils.extensions;

import ib.r_2;

import je.i0_2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.sdk.PushSdk;

public final class CoroutineExtKt {
    @NotNull
    public static final i0_2 getDefaultExceptionHandler() {
        i0_2.a_2 key = i0_2.P;
        // Passes the message of an uncaught coroutine exception to the SDK error log
        final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements i0_2 {
            LoggingExceptionHandler(i0_2.a_2 handlerKey) {
                super(handlerKey);
            }

            @Override
            public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
                String message = exception.getMessage();
                // An exception with a null message produces no log entry at all.
                if (message != null) {
                    r_2.a(PushSdk.Companion.err_IoAF18A$sdk_release(message));
                }
            }
        }
        // A new handler is built per call under the key i0_2.P, so adding it to a context replaces
        // any element already stored under that key.
        return new LoggingExceptionHandler(key);
    }
}
