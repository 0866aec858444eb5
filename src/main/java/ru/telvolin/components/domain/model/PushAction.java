/*
 * Names two push-processing steps, Parse and Handle, which carry no data; getEntries returns an
 * EnumEntries list built once from values() when the class loads.
 */
package ru.telvolin.components.domain.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum PushAction {
    Parse,
    Handle;

    @NotNull
    private static final EnumEntries<PushAction> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PushAction> getEntries() {
        return entries;
    }
}
