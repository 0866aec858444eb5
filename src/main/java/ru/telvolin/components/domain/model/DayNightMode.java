/*
 * Enumerates three display modes, each bound to a fixed string that getMode returns, and exposes
 * the constants as a Kotlin EnumEntries list built once from values() when the class loads.
 */
package ru.telvolin.components.domain.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum DayNightMode {
    Light("light"),
    Night("dark"),
    System("system");

    @NotNull
    private static final EnumEntries<DayNightMode> entries = EnumEntriesKt.enumEntries(values());

    private final String mode;

    DayNightMode(String mode) {
        this.mode = mode;
    }

    @NotNull
    public static EnumEntries<DayNightMode> getEntries() {
        return entries;
    }

    @NotNull
    public final String getMode() {
        return this.mode;
    }
}
