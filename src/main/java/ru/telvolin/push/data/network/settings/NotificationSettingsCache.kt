/*
 * Pairs NotificationSettings with an is_uploaded flag, so a serialized copy carries its upload
 * status.
 */
package ru.telvolin.push.data.network.settings

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationSettingsCache(
    @Expose @SerializedName("settings") val settings: NotificationSettings,
    @Expose @SerializedName("is_uploaded") val isUploaded: Boolean
) {

    companion object {
        const val KEY_SETTINGS = "key_notification_settings"
    }
}
