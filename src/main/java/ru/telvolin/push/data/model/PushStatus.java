package ru.telvolin.push.data.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Текущее состояние доставки пуша
 *
 */
@Keep
public enum PushStatus {
    /**
     * push получен SDK потребителя
     */
    delivered,

    /**
     * пользователь открыл push из нотифая
     */
    open;

    /**
     * Built once from values(); getEntries() returns this same list on every call, in declaration
     * order: delivered, then open.
     */
    private static final EnumEntries<PushStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PushStatus> getEntries() {
        return $ENTRIES;
    }
}
