/*
 * Uploads notification settings from a remote WorkManager worker. The settings arrive as JSON
 * under KEY_NOTIFICATION_SETTINGS, are parsed with Gson and sent through the injected API. The
 * parsed settings and the upload outcome are then cached in preferences. A rejected response
 * yields retry, and missing input or any exception yields failure.
 */
package ru.telvolin.push.data.domain.workers

import android.content.Context

import androidx.annotation.Keep
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteCoroutineWorker

import javax.inject.Inject

import com.google.gson.Gson

import ru.telvolin.push.data.network.api.NotificationSettingsApi
import ru.telvolin.push.data.network.settings.NotificationSettings
import ru.telvolin.push.data.network.settings.NotificationSettingsCache
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.PreferencesHelper
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.set

@Keep
class NotificationSettingsWorker(context: Context, parameters: WorkerParameters) :
    RemoteCoroutineWorker(context, parameters) {

    companion object {
        const val KEY_NOTIFICATION_SETTINGS = "worker_notification_settings"
        const val REQUEST_NAME = "Uploading push settings"

        private const val LOG_SUCCESS = "successfully"
        private const val LOG_FAILED = "unsuccessfully"
    }

    @Inject
    internal lateinit var api: NotificationSettingsApi

    @Inject
    internal lateinit var preferencesHelper: PreferencesHelper

    /**
     * runCatching turns any exception, such as a null parse result hitting !! or an error thrown
     * by api.send, into Result.failure().
     */
    override suspend fun doRemoteWork(): Result = runCatching {
        val settingsJson = inputData.getString(KEY_NOTIFICATION_SETTINGS) ?: return Result.failure()
        val notificationSettings = Gson().fromJson(settingsJson, NotificationSettings::class.java)
        // Injection must precede uploadSettings and writeCache, because api and preferencesHelper
        // are lateinit.
        SdkInjector.inject(this)
        val result = uploadSettings(notificationSettings!!)
        PushSdk.log("${this::class.simpleName}.uploadSettings was finished ${if (result) LOG_SUCCESS else LOG_FAILED}")
        // The cache is written on both outcomes, so a failed upload is recorded with result false.
        writeCache(NotificationSettingsCache(notificationSettings, result))

        if (result) Result.success() else Result.retry()
    }.getOrElse { Result.failure() }

    private suspend fun uploadSettings(settings: NotificationSettings): Boolean {
        val commonResponse = api.send(settings)
        val message = when (commonResponse.isSuccessful) {
            true -> String.format("%s was completed successfully", REQUEST_NAME)
            false -> String.format(
                "%s was finished with error: code %d, report: '%s'",
                REQUEST_NAME,
                commonResponse.code(),
                commonResponse.body()?.toString()
            )
        }
        PushSdk.log(message)

        return commonResponse.isSuccessful
    }

    private fun writeCache(cache: NotificationSettingsCache) = with(preferencesHelper) {
        // The indexed set is tried first. If it throws TypeNotSupportedException, the typed put
        // with the explicit class stores the cache instead.
        try {
            preferences["key_notification_settings"] = cache
        } catch (e: TypeNotSupportedException) {
            put("key_notification_settings", cache, NotificationSettingsCache::class)
        }

        Unit
    }
}
