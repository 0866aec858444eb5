/*
 * Enumerates the three push delivery platforms and exposes them as an immutable EnumEntries list
 * built once from values().
 */
package ru.telvolin.push.data.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Платформы получения пушей
 *
 */
@Keep
public enum Platform {
    FCM,
    MPS,
    HMS;

    private static final EnumEntries<Platform> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Platform> getEntries() {
        return $ENTRIES;
    }
}
