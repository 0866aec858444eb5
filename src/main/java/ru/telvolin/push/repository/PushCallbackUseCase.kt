package ru.telvolin.push.repository

import androidx.annotation.Keep

import ru.telvolin.push.data.network.callback.AppCallback

@Keep
interface PushCallbackUseCase {
    /**
     * There are two ways to send the same AppCallback: through a remote worker, or with a
     * suspending call.
     */
    fun sendPushCallbackWithRemoteWorker(appCallback: AppCallback)

    suspend fun sendPushCallBack(callback: AppCallback)
}
