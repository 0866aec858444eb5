package ru.telvolin.push.presentation.notification.view;

import androidx.annotation.Keep;

import mb.a_2;
import mb.b_2;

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
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final a_2<PushOwner> ENTRIES = b_2.a(values());
    @NotNull
    public static a_2<PushOwner> getEntries() {
        return ENTRIES;
    }
}
