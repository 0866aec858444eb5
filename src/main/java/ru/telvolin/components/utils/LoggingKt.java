/*
 * Package-private strings for logging: a log tag, a file label and two other labels, visible only
 * inside this package.
 */
package ru.telvolin.components.utils;

import org.jetbrains.annotations.NotNull;

public final class LoggingKt {

    @NotNull
    static final String INVOKE_SUSPEND = "invokeSuspend";

    @NotNull
    static final String LOGGER = "Logging.kt";

    @NotNull
    static final String LOG_TAG = "COMP_SDK";

    @NotNull
    static final String STUB = "stub";
}
