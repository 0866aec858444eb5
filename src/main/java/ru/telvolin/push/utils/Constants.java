/*
 * Holds shared SDK constants, including two message format patterns, blank and space strings, and
 * a visible-digit count, alongside a singleton INSTANCE.
 */
package ru.telvolin.push.utils;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public final class Constants {
    public static final int VISIBLE_DIGITS = 6;
    @NotNull
    public static final Constants INSTANCE = new Constants();

    @NotNull
    public static final String EMPTY_STRING = "";

    @NotNull
    public static final String SUCCESS_PATTERN = "%s was completed successfully";

    /**
     * Expects three arguments in order: a name, an integer code for %d, and a report text.
     */
    @NotNull
    public static final String ERROR_PATTERN = "%s was finished with error: code %d, report: '%s'";

    @NotNull
    public static final String SPACE = " ";

    private Constants() {
    }
}
