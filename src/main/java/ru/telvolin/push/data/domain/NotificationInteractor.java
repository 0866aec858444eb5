package ru.telvolin.push.data.domain;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.domain.model.Command;
import ru.telvolin.push.data.model.ParsedPush;

@Keep
public interface NotificationInteractor {

    /**
     * Each Object-returning method here is suspend-style and may finish later through $completion.
     */
    Object parsePush(@NotNull Bundle bundle, @NotNull Continuation<? super ParsedPush> $completion);

    Object sendCallbackPushDelivered(@NotNull String pushUid, @NotNull String appId, @NotNull Continuation<? super Unit> $completion);

    Object sendCallbackPushOpened(@NotNull String pushUid, @NotNull String appId, @NotNull Continuation<? super Unit> $completion);

    /**
     * The only plain call here; it returns without suspending.
     */
    Command extractCommand(@NotNull Intent intent);
}
