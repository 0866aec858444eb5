package ru.telvolin.push.sdk;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * Both methods receive non-null text: debug output goes to message and error output goes to error.
 */
@Keep
public interface PushSdkLogger {

    /**
     * @param text SDK debug logs output
     */
    void message(@NotNull String text);

    /**
     * @param errorMessage SDK error logs output.
     */
    void error(@NotNull String errorMessage);
}
