/*
 * Builds a snapshot of the app's notification state from the stored push tokens, app info, channel
 * settings and timezone, and sends it to the backend when it differs from the cached snapshot or
 * was not marked uploaded. uploadSettings runs inside a OneShotWorker task and calls the API
 * itself, while uploadSettingsWithRemoteWorker hands the Gson-serialized snapshot to
 * NotificationSettingsWorker through WorkManager. Both paths share one preferences cache holding
 * the last snapshot with an uploaded flag, read before deciding and rewritten afterwards. The
 * direct path also keeps a last-upload timestamp that blocks another upload until more than a day
 * has passed since the last successful one.
 */
package ru.telvolin.push.repository.settings

import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.WorkManager
import com.google.gson.Gson
import ru.telvolin.push.data.domain.workers.NotificationSettingsWorker
import ru.telvolin.push.data.domain.workers.WorkerHelper
import ru.telvolin.push.data.network.api.NotificationSettingsApi
import ru.telvolin.push.data.network.settings.NotificationSettings
import ru.telvolin.push.data.network.settings.NotificationSettingsCache
import ru.telvolin.push.repository.AppInfoUseCase
import ru.telvolin.push.repository.token.TokensRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.OneShotWorker
import ru.telvolin.push.utils.PreferencesHelper
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.push.utils.extensions.areSdkNotificationsEnabled
import ru.telvolin.push.utils.extensions.code
import ru.telvolin.push.utils.extensions.error
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Manages uploading of notification settings of the current app.
 *
 * @param uidRepository Current UID tools.
 * @param api Interface to [NotificationSettingsApi].
 * @param notificationManager Interface to [NotificationManagerCompat].
 * @param worker Helper to enqueue a task.
 * @param appInfoUseCase Current application parameters.
 * @param tokensRepository Current push tokens tools.
 * @param preferencesHelper Key-value file helper.
 *
 * @see [NotificationSettingsApi]
 * @see [NotificationManagerCompat]
 * @see [OneShotWorker]
 * @see [AppInfoUseCase]
 * @see [TokensRepository]
 * @see [UidRepository]
 * @see [PreferencesHelper]
 * @see [WorkManager]
 */
@Keep
internal class NotificationSettingsRepositoryImpl(
    private val notificationManager: NotificationManagerCompat,
    private val tokensRepository: TokensRepository,
    private val uidRepository: UidRepository,
    private val api: NotificationSettingsApi,
    private val worker: OneShotWorker,
    private val appInfoUseCase: AppInfoUseCase,
    private val preferencesHelper: PreferencesHelper,
    private val workManager: WorkManager
) : NotificationSettingsRepository {

    override fun uploadSettings() {
        // The block calls the suspend uploadSettings overload, so the lambda OneShotWorker runs
        // must be a suspending one.
        worker.enqueue(arrayOf(TAG, "tag_settings")) {
            // Without tokens or an FCM token nothing is uploaded and the cache is left untouched.
            val settings = collectSettings() ?: return@enqueue
            val cache = readCache()
            // The upload is skipped only when a cache exists, its settings equal the fresh
            // snapshot, and it was marked uploaded; a channel change or an earlier failure makes
            // this false.
            var isUploaded = cache != null && settings == cache.settings && cache.isUploaded
            // When the daily limit blocks the upload, isUploaded stays false, so a run after the
            // window retries.
            if (!isUploaded && isUploadPermitted()) {
                isUploaded = uploadSettings(settings)
            }
            // The cache is rewritten on every run that gets this far, storing the current snapshot
            // even if the upload failed or was postponed; the flag records which.
            writeCache(NotificationSettingsCache(settings, isUploaded))
        }
    }

    /**
     * Enqueues [NotificationSettingsWorker] as a remote work request to upload settings.
     * Settings are passed to the worker serialized by [Gson].
     */
    override fun uploadSettingsWithRemoteWorker() {
        val settings = collectSettings() ?: return
        // A missing cache or one holding different settings counts as not uploaded.
        val isUploaded = readCache()?.takeIf { it.settings == settings }?.isUploaded ?: false

        if (!isUploaded) {
            val inputData = Data.Builder()
                .putString("worker_notification_settings", Gson().toJson(settings))
                .build()

            val remoteWorkRequest = WorkerHelper.buildOneTimeWorkRemoteWorkRequest(
                appInfoUseCase.appInfo.packageName,
                inputData,
                NotificationSettingsWorker::class.java
            )

            workManager.enqueue(remoteWorkRequest)
            // isUploaded is always false inside this branch, so the snapshot is stored as not
            // uploaded and the same settings are enqueued again on the next call; the daily limit
            // is not checked on this path.
            writeCache(NotificationSettingsCache(settings, isUploaded))
        }
    }

    override val areSdkNotificationsEnabled: Boolean get() = notificationManager.areSdkNotificationsEnabled()

    /**
     * @return null if there are no tokens or no FCM token.
     */
    private fun collectSettings(): NotificationSettings? {
        val tokens = tokensRepository.get() ?: return null
        // A token set without an FCM token yields null, just like an absent token set.
        val fcmToken = tokens.fcmToken ?: return null

        // timezone is the default zone's raw UTC offset in whole seconds, ignoring daylight
        // saving; for UTC+3, 10_800_000 ms becomes 10800, and UTC-5 gives -18000.
        return NotificationSettings(
            app = tokens.clientAppName,
            appVersion = appInfoUseCase.appInfo.appVersion,
            sdkVersion = appInfoUseCase.appInfo.sdkVersion,
            osVersion = appInfoUseCase.appInfo.osVersion,
            firebaseToken = fcmToken.data,
            channels = notificationManager.notificationChannels.map(ChannelHelper::parse),
            isEnabled = areSdkNotificationsEnabled,
            installation = uidRepository.installationData,
            timezone = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong()).toInt()
        )
    }

    /**
     * Retrieves elapsed time since the last upload.
     *
     * @return Whether it's time for the upload.
     */
    private fun isUploadPermitted(): Boolean {
        val now = System.currentTimeMillis()
        // When the preferences extension throws TypeNotSupportedException for Long, the value is
        // read through the JSON helper instead; the cache read and both writes use the same
        // fallback.
        val lastUploaded = try {
            preferencesHelper.preferences.getOrNull(KEY_LAST_UPLOAD_TIME, Long::class)
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.getFromJson(KEY_LAST_UPLOAD_TIME, Long::class)
        }
        // A never-recorded upload counts as time 0, so the first upload is permitted; otherwise
        // more than 86_400_000 ms must have passed, so exactly one day later is still refused.
        return now - (lastUploaded ?: 0L) > TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Reads cached settings.
     */
    private fun readCache(): NotificationSettingsCache? = try {
        preferencesHelper.preferences.getOrNull("key_notification_settings", NotificationSettingsCache::class)
    } catch (e: TypeNotSupportedException) {
        preferencesHelper.getFromJson("key_notification_settings", NotificationSettingsCache::class)
    }

    /**
     * Returns true only for a successful response; the timestamp is stored only then, so failures
     * do not start the one-day wait.
     */
    private suspend fun uploadSettings(settings: NotificationSettings): Boolean {
        try {
            val answer = api.send(settings)
            if (answer.isSuccessful) {
                val now = System.currentTimeMillis()
                try {
                    preferencesHelper.preferences[KEY_LAST_UPLOAD_TIME] = now
                } catch (e: TypeNotSupportedException) {
                    preferencesHelper.put(KEY_LAST_UPLOAD_TIME, now, Long::class)
                }
                PushSdk.log("${String.format("%s was completed successfully", REQUEST_NAME)}")
            } else if (!answer.isSuccessful) {
                PushSdk.err("${String.format(
                    "%s was finished with error: code %d, report: '%s'",
                    REQUEST_NAME,
                    answer.code,
                    answer.error?.toString()
                )}")
            }

            return answer.isSuccessful
        } catch (e: Throwable) {
            PushSdk.err("Upload settings failed: '${e.message}'")
            return false
        }
    }

    private fun writeCache(cache: NotificationSettingsCache) {
        try {
            preferencesHelper.preferences["key_notification_settings"] = cache
        } catch (e: TypeNotSupportedException) {
            preferencesHelper.put("key_notification_settings", cache, NotificationSettingsCache::class)
        }
    }

    companion object {
        private const val KEY_LAST_UPLOAD_TIME = "key_notification_settings_upload"
        const val REQUEST_NAME = "Uploading push settings"
        private const val TAG = "NotificationSettingsRepository"
    }
}
