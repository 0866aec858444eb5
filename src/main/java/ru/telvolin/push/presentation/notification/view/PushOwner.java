/*
 * Lists the seven possible owners of a push, with None among them, and exposes them as a Kotlin
 * EnumEntries list.
 */
package ru.telvolin.push.presentation.notification.view;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum PushOwner {
    Sdk,
    Client,
    Bundler,
    CommandProcessor,
    ContactHandler,
    CallbackSender,
    None;

    /**
     * Built once when the class loads, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<PushOwner> ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<PushOwner> getEntries() {
        return ENTRIES;
    }
}
