/*
 * Sends push status callbacks to the backend in two ways. sendPushCallBack hands the API call to
 * OneShotWorker and logs the status with either success or the HTTP code and message.
 * sendPushCallbackWithRemoteWorker packs the callback as JSON into WorkManager Data and enqueues a
 * PushCallbackWorker request built for this app's package.
 */
package ru.telvolin.push.repository

import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.WorkManager

import com.google.gson.Gson

import ru.telvolin.push.data.domain.workers.PushCallbackWorker
import ru.telvolin.push.data.domain.workers.WorkerHelper
import ru.telvolin.push.data.network.api.CallbackApi
import ru.telvolin.push.data.network.callback.AppCallback
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.OneShotWorker

@Keep
internal class PushCallbackUseCaseImpl(
    private val api: CallbackApi,
    private val workManager: WorkManager,
    private val worker: OneShotWorker,
    private val appInfoUseCase: AppInfoUseCase
) : PushCallbackUseCase {

    override suspend fun sendPushCallBack(callback: AppCallback) {
        worker.enqueue(arrayOf("PushCallbackUseCase", "tag_callback")) {
            val response = api.sendAppCallback(callback)
            if (response.isSuccessful) PushSdk.log("Push callback '${callback.status}' sent successfully.")
            else PushSdk.log("Push callback '${callback.status}' failed. ${response.code()}:${response.message()}")
        }
    }

    override fun sendPushCallbackWithRemoteWorker(appCallback: AppCallback) {
        // Data holds only simple values, so the callback is passed as a Gson JSON string under
        // this key.
        val workData = Data.Builder()
            .putString(
                "worker_push_callback",
                Gson()
                    .toJson(appCallback)
            )
            .build()
        val request =
            WorkerHelper.buildOneTimeWorkRemoteWorkRequest(
                appInfoUseCase.appInfo.packageName,
                workData,
                PushCallbackWorker::class.java
            )
        workManager.enqueue(request)
    }

    companion object {
        private const val TAG = "PushCallbackUseCase"
    }
}
