/*
 * Gson model of one notification channel's on/off state and its sound, vibration, badge, bubble
 * and do-not-disturb switches, carried in the channels list of NotificationSettings.
 */
package ru.telvolin.push.data.network.settings

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, so Gson reflection still finds
 * its fields.
 */
@Keep
data class NotificationChannelSettings(
    @Expose @SerializedName("channelId") val channelId: String,
    @Expose @SerializedName("channelName") val channelName: String,
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean,
    @Expose @SerializedName("enableSound") val enableSound: Boolean,
    @Expose @SerializedName("enableVibration") val enableVibration: Boolean,
    @Expose @SerializedName("enableBadge") val enableBadge: Boolean,
    @Expose @SerializedName("enableBubble") val enableBubble: Boolean,
    @Expose @SerializedName("bypassDnd") val bypassDnd: Boolean,
)
