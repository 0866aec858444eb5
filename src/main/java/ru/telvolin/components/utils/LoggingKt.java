package ru.telvolin.components.utils;

import org.jetbrains.annotations.NotNull;

public final class LoggingKt {

    @NotNull
    private static final String INVOKE_SUSPEND = "invokeSuspend";

    @NotNull
    private static final String LOGGER = "Logging.kt";

    /**
     * 8 characters, within the 23-character tag limit older Android versions enforce.
     */
    @NotNull
    private static final String LOG_TAG = "COMP_SDK";

    @NotNull
    private static final String STUB = "stub";
}
