package ru.telvolin.push.metrica;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * Слушатель событий Push SDK.
 */
@Keep
public interface PushSdkEventListener {
    /**
     * Функция, которая вызывается при возникновении события Push SDK.
     * @param event Событие Push SDK.
     */
    void onPushSdkEvent(@NotNull PushSdkEvent event);
}
