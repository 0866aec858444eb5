package ru.telvolin.push.repository;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.network.callback.AppCallback;

@Keep
public interface PushCallbackUseCase {
    /**
     * There are two ways to send the same AppCallback: through a remote worker, or with a
     * suspending call.
     */
    fun sendPushCallbackWithRemoteWorker(appCallback: AppCallback)

    suspend fun sendPushCallBack(callback: AppCallback)
}
