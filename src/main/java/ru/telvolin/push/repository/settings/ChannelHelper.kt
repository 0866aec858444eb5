/*
 * Turns a platform NotificationChannel into a NotificationChannelSettings snapshot, deriving each
 * flag from the channel's importance, sound, vibration, badge, bubble and Do Not Disturb state.
 */
package ru.telvolin.push.repository.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.Keep
import ru.telvolin.push.data.network.settings.NotificationChannelSettings

/**
 * Converts [NotificationChannel] to [NotificationChannelSettings].
 */
@Keep
internal object ChannelHelper {

    fun parse(channel: NotificationChannel): NotificationChannelSettings {
        val enabled = channel.importance != NotificationManager.IMPORTANCE_NONE
        // Sound counts only if a sound is set and importance is at least IMPORTANCE_DEFAULT, so a
        // channel with a sound at IMPORTANCE_LOW reports false.
        val sound = channel.sound != null && channel.importance >= NotificationManager.IMPORTANCE_DEFAULT
        val vibration = channel.shouldVibrate() && channel.vibrationPattern != null
        val badge = channel.canShowBadge()
        val bubble = checkBubbles(channel)
        val bypassDnd = channel.canBypassDnd()
        return NotificationChannelSettings(
            channelId = channel.id,
            channelName = channel.name.toString(),
            isEnabled = enabled,
            enableSound = sound,
            enableVibration = vibration,
            enableBadge = badge,
            enableBubble = bubble,
            bypassDnd = bypassDnd
        )
    }

    private fun checkBubbles(channel: NotificationChannel): Boolean {
        // canBubble exists only from API 29 (Q), so older devices report bubbles as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.canBubble()
        } else {
            false
        }
    }
}
