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
    suspend fun parsePush(bundle: Bundle): ParsedPush

    suspend fun sendCallbackPushDelivered(clientAppName: String, informId: String)

    suspend fun sendCallbackPushOpened(clientAppName: String, informId: String)

    /**
     * The only plain call here; it returns without suspending.
     */
    fun extractCommand(intent: Intent): Command?
}
