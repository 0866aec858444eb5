/*
 * Runs in WorkManager's remote process to post one AppCallback to the server. The callback arrives
 * as JSON under KEY_PUSH_CALLBACK, is parsed with Gson, and then CallbackApi is injected and
 * called. An unsuccessful HTTP response returns retry; a missing key or any exception returns
 * failure.
 */
package ru.telvolin.push.data.domain.workers

import android.content.Context
import androidx.annotation.Keep
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteCoroutineWorker
import javax.inject.Inject
import com.google.gson.Gson
import ru.telvolin.push.data.network.api.CallbackApi
import ru.telvolin.push.data.network.callback.AppCallback
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.sdk.PushSdk

@Keep
class PushCallbackWorker(
    context: Context,
    parameters: WorkerParameters,
) : RemoteCoroutineWorker(context, parameters) {

    companion object {
        const val KEY_PUSH_CALLBACK = "worker_push_callback"
        private const val LOG_SUCCESS = "successfully"
        private const val LOG_FAILED = "unsuccessfully"
    }

    @Inject
    internal lateinit var api: CallbackApi

    private suspend fun sendCallback(callback: AppCallback): Boolean {
        return api.sendAppCallback(callback).isSuccessful
    }

    override suspend fun doRemoteWork(): Result {
        return runCatching {
            val data = inputData.getString(KEY_PUSH_CALLBACK) ?: return Result.failure()
            val callback = Gson().fromJson(data, AppCallback::class.java)
            // Injection has to come before sendCallback, because reading the lateinit api earlier
            // throws.
            SdkInjector.inject(this)

            // checkNotNull handles Gson returning null, for example for the JSON "null"; the
            // exception then becomes failure through getOrElse.
            val isCallbackSent = sendCallback(checkNotNull(callback))

            val status = if (isCallbackSent) LOG_SUCCESS else LOG_FAILED
            PushSdk.log("${this::class.simpleName}.sendCallback was finished $status")

            if (isCallbackSent) Result.success() else Result.retry()
        }.getOrElse {
            Result.failure()
        }
    }
}
