package ru.telvolin.push.metrica;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * Публикатор события Push SDK.
 */
@Keep
public interface PushSdkEventPublisher extends PushSdkEventListener {
    /**
     * Установить слушателя событий.
     * @param listener Слушатель событий.
     */
    void setListener(@NotNull PushSdkEventListener listener);
}
