/*
 * Declares a cache contract with clear and save, where save takes a non-null list of
 * NotificationData.
 */
package ru.telvolin.push.repeater.domain.repository;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.NotificationData;

@Keep
public interface UpdateCacheUseCase {
    void clear();

    void save(@NotNull List<NotificationData> list);
}
