package ru.telvolin.push.repository.settings

import androidx.annotation.Keep

/**
 * Kept under code shrinking, so the interface and its members are neither removed nor renamed.
 */
@Keep
interface NotificationSettingsRepository {

    /**
     * Returns whether SDK notifications are enabled.
     * @return boolean
     */
    val areSdkNotificationsEnabled: Boolean

    /**
     * Uploads settings.
     */
    fun uploadSettings()

    /**
     * Uploads settings with a remote worker.
     */
    fun uploadSettingsWithRemoteWorker()
}
