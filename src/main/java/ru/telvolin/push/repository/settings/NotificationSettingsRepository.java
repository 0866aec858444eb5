package ru.telvolin.push.repository.settings;

import androidx.annotation.Keep;

/**
 * Kept under code shrinking, so the interface and its members are neither removed nor renamed.
 */
@Keep
public interface NotificationSettingsRepository {

    /**
     * Returns whether SDK notifications are enabled.
     * @return boolean
     */
    boolean getAreSdkNotificationsEnabled();

    /**
     * Uploads settings.
     */
    void uploadSettings();

    /**
     * Uploads settings with a remote worker.
     */
    void uploadSettingsWithRemoteWorker();
}
