/*
 * Checks whether the app's notifications and specific channels are enabled, and creates three
 * high-importance channels on Android O and above. The channel id strings are repeated between
 * creators and checkers, so changing an id in one place breaks the matching check.
 */
package ru.telvolin.push.utils.extensions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import ru.telvolin.push.utils.Logging

/**
 * False when app notifications are off. On O and above, a channel blocks only when its importance
 * is NONE, and a channel that has not been created counts as enabled. Below O, channels do not
 * exist, so the result is true.
 */
private fun NotificationManagerCompat.areNotificationChannelEnabled(id: String): Boolean = when {
    areNotificationsEnabled().not() -> false
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
        getNotificationChannel(id)?.let { channel ->
            channel.importance != NotificationManager.IMPORTANCE_NONE
        } ?: true

    else -> true
}

private fun NotificationManagerCompat.areSdkNotificationChannelsEnabled(): Boolean {
    val channelIds = listOf("ru.telvolin.push.sdk",
                            "Media channel ID")
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return true
    }
    // Only the marketing and media channels are considered; the payment channel does not affect
    // this result.
    val channels = notificationChannels.filter { it.id in channelIds }
    // The result is true only when every found channel has an importance other than NONE; a single
    // blocked channel makes it false.
    if (channels.isEmpty()) {
        // no channels created, consider it enabled
        Logging.d("No channel created")
        return true
    }
    // Disabled if any of the channels has IMPORTANCE_NONE
    return channels.all { it.importance != NotificationManager.IMPORTANCE_NONE }
}


internal val NotificationManagerCompat.areMarketingNotificationsEnabled: Boolean get() =
    areNotificationChannelEnabled("ru.telvolin.push.sdk")

internal val NotificationManagerCompat.areMediaNotificationsEnabled: Boolean get() =
    areNotificationChannelEnabled("Media channel ID")

internal fun NotificationManagerCompat.arePaymentsNotificationsEnabled(): Boolean =
    areNotificationChannelEnabled("ru.telvolin.push.sdk.payment")

/**
 * Requires app-level notifications to be on in addition to the channel check, which returns true
 * below O.
 */
internal fun NotificationManagerCompat.areSdkNotificationsEnabled(): Boolean =
    areNotificationsEnabled() && areSdkNotificationChannelsEnabled()

/**
 * Callers must check for API level O first, because NotificationChannel does not exist below it.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun NotificationManagerCompat.createMarketingNotificationChannel() {
    createNotificationChannel(
        NotificationChannel(
            "ru.telvolin.push.sdk",
            "\u0414\u0440\u0443\u0433\u043e\u0435",
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
    )
}

@RequiresApi(Build.VERSION_CODES.O)
internal fun NotificationManagerCompat.createMediaNotificationChannel() {
    createNotificationChannel(
        NotificationChannel(
            "Media channel ID",
            "Media channel",
            NotificationManagerCompat.IMPORTANCE_HIGH
        ).apply {
            description = "Interesting media"
        }
    )
}

@RequiresApi(Build.VERSION_CODES.O)
internal fun NotificationManagerCompat.createPaymentNotificationChannel() {
    createNotificationChannel(
        NotificationChannel(
            "ru.telvolin.push.sdk.payment",
            "\u041e\u043f\u043b\u0430\u0442\u0430",
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
    )
}
