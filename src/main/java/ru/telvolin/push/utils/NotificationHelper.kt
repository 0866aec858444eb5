/*
 * Builds and posts the SDK's Android notifications (contact call-back prompts, marketing pushes,
 * payment pushes with custom layouts, media playback prompts and per-channel group summaries),
 * plus helpers for channels, action buttons, lifetime and reading active notifications. The build
 * methods turn the caller's Intent into a PendingIntent for a tap or button. They attach a delete
 * PendingIntent that tells OnNotificationClearedReceiver the content type, then post through
 * NotificationManagerCompat. Single pushes are posted under the push id inside a group named after
 * their channel. The group summary uses a non-positive id hashed from that same name, so
 * readActiveNotifications can tell the two apart by sign.
 */
package ru.telvolin.push.utils

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ru.telvolin.components.utils.extentions.getAsRounded
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.push.R
import ru.telvolin.push.data.domain.receivers.OnNotificationClearedReceiver
import ru.telvolin.push.data.model.Contact
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.player.SdkPlayerActivity
import ru.telvolin.push.utils.extensions.createMarketingNotificationChannel
import ru.telvolin.push.utils.extensions.createMediaNotificationChannel
import ru.telvolin.push.utils.extensions.createPaymentNotificationChannel

/**
 * Holds no mutable state of its own. Everything it posts or reads lives in the system notification
 * manager, so calls may come in any order, apart from channel creation, which must come before
 * posting.
 */
@Keep
object NotificationHelper {

    private const val TAG = "NotificationHelper"

    /**
     * Action for delete notification action for OnNotificationClearedReceiver
     */
    const val ACTION_DELETE_NOTIFICATION = "ru.telvolin.push.sdk.ACTION_DELETE_NOTIFICATION"

    /**
     * Also used as the prefix of PAYMENTS_CHANNEL_ID and as the channel part of the marketing
     * group name, so changing it moves both.
     */
    const val MARKETING_CHANNEL_ID = "ru.telvolin.push.sdk"
    /**
     * Gives "ru.telvolin.push.sdk.payment".
     */
    const val PAYMENTS_CHANNEL_ID = "$MARKETING_CHANNEL_ID.payment"

    /**
     * Recomputed on every read: 79,200,000 ms, the time of day 22:00:00 counted from midnight.
     */
    private val h22millis: Long
        get() = TimeUnit.HOURS.toMillis(22)
    /**
     * Recomputed on every read: 86,400,000 ms, one full day.
     */
    private val h24millis: Long
        get() = TimeUnit.HOURS.toMillis(24)

    const val MARKETING_CHANNEL_NAME = "Другое"
    const val PAYMENTS_CHANNEL_NAME = "Оплата"

    /**
     * Creating [PendingIntent] for command on notification dismissal.
     */
    private fun createNotificationClearedAction(context: Context, trackingContentType: String): PendingIntent? {
        // The explicit component makes the broadcast go only to OnNotificationClearedReceiver in
        // this package. The action and the KEY_CONTENT_TYPE extra let it identify the event and
        // the tracked type.
        val notificationDeleteIntent = Intent().apply {
            component = ComponentName(context.packageName, OnNotificationClearedReceiver::class.java.name)
            action = ACTION_DELETE_NOTIFICATION
            putExtra("KEY_CONTENT_TYPE", trackingContentType)
        }
        // PendingIntents whose intents differ only in extras are matched as the same one, so the
        // request code from getUniqueRequestCode is what keeps each notification's delete intent
        // apart. One-shot means it can fire only once.
        return PendingIntent.getBroadcast(context, getUniqueRequestCode(), notificationDeleteIntent, PendingIntent.FLAG_ONE_SHOT.flagsCompat())
    }

    private fun groupName(context: Context, channelId: String): String =
        "${context.packageName}_$channelId"

    /**
     * Forces the id to be zero or negative: a hash of 12345 becomes -12345, and -7 stays -7.
     * Summary ids therefore never share the positive range that readActiveNotifications keeps.
     */
    private fun notificationGroupId(context: Context, channelId: String): Int =
        groupName(context, channelId).hash().let { if (it > 0) -it else it }

    /**
     * Build and show contact notification.
     */
    @SuppressLint("MissingPermission")
    fun buildContactNotification(
        context: Context,
        id: Int,
        contact: Contact,
        actionIntent: Intent,
        @DrawableRes
        smallIcon: Int,
        color: Int? = null
    ) {
        val notificationManager = NotificationManagerCompat.from(context)

        // This notification has no content intent. The actionIntent is reached only through the
        // call-back button added below.
        val pendingIntent = PendingIntent.getActivity(
            context,
            getUniqueRequestCode(),
            actionIntent,
            PendingIntent.FLAG_ONE_SHOT.flagsCompat()
        )

        NotificationCompat.Builder(context, MARKETING_CHANNEL_ID).apply {
            priority = NotificationCompat.PRIORITY_DEFAULT
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setSmallIcon(smallIcon)
            setOnlyAlertOnce(true)
            setContentTitle(contact.name)
            setContentText(context.resources.getString(R.string.notification_contact_text))
            setAutoCancel(true)
            addAction(
                smallIcon,
                context.getString(R.string.notification_button_call_back),
                pendingIntent
            )
            color?.let { setColor(it) }
        }.let { builder ->
            createNotificationClearedAction(context, "text")?.let { builder.setDeleteIntent(it) }
            // Posted under the caller's id, so posting again with the same id replaces the shown
            // notification rather than adding one.
            notificationManager.notify(id, builder.build())
        }
    }

    /**
     * Build and show marketing notification.
     */
    @SuppressLint("MissingPermission")
    fun buildMarketingNotification(
        context: Context,
        push: ParsedPush,
        actionIntent: Intent,
        @DrawableRes
        smallIcon: Int,
        color: Int? = null
    ) {
        Logging.d("NotificationHelper.buildMarketingNotification")

        val notificationManager = NotificationManagerCompat.from(context)

        // With a banner bitmap the expanded view shows the picture with the short body as summary.
        // Otherwise it shows the long body, falling back to the short one. The trailing
        // setBigContentTitle binds to the else expression, so only the text style gets the open
        // title.
        val style: NotificationCompat.Style =
            if (null != push.bitmap) {

                // A null big large icon hides the large icon while the picture is expanded.
                NotificationCompat.BigPictureStyle()
                    .setSummaryText(push.body)
                    .bigPicture(push.bitmap)
                    .bigLargeIcon(null as Bitmap?)

            } else NotificationCompat.BigTextStyle().bigText(push.bodyOpen ?: push.body)
       .setBigContentTitle(push.titleOpen ?: push.title)

        // prepare notification large icon from push notification icon or banner image
        val bitmap: Bitmap? =
            push.icon?.getAsRounded() ?: push.bitmap?.getAsRounded()

        // Marked as a non-summary member of the channel's group. buildSummaryNotification posts
        // the matching summary under the same group name.
        NotificationCompat.Builder(context, MARKETING_CHANNEL_ID).apply {
            setLargeIcon(bitmap)
            priority = NotificationCompat.PRIORITY_HIGH
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setContentTitle(push.title)
            setContentText(push.body)
            setOnlyAlertOnce(true)
            setSmallIcon(smallIcon)
            setAutoCancel(true)
            setStyle(style)
            setGroup(groupName(context, MARKETING_CHANNEL_ID))
            setGroupSummary(false)
            color?.let { setColor(it) }

            // The tap intent is one-shot and gets its own request code, so taps on different
            // pushes don't reuse one PendingIntent.
            PendingIntent.getActivity(
                context,
                getUniqueRequestCode(),
                actionIntent,
                PendingIntent.FLAG_ONE_SHOT.flagsCompat()
            )?.let { setContentIntent(it) }

        }.let { builder ->
            createNotificationClearedAction(
                context,
                if (push.imageUrl.isEmpty()) "text" else "banner"
            )?.let {
                // add type of content to notification cleared action for tracking
                builder.setDeleteIntent(it)
            }

            // The channel is created right before notify because, on Android 8.0 and later, a
            // notification posted to a channel that does not exist is not shown.
            notificationManager.createMarketingNotificationChannel()

            notificationManager.notify(
                push.id,
                builder.build()
            )
        }
    }

    /**
     * Build and show payment notification.
     */
    @SuppressLint("MissingPermission")
    fun buildNspkNotification(
        context: Context,
        push: ParsedPush,
        actionIntent: Intent,
        @DrawableRes smallIcon: Int,
        color: Int? = null
    ) {
        // prepare notification large icon from push notification icon or banner image
        val bitmap: Bitmap? =
            push.icon?.getAsRounded() ?: push.bitmap?.getAsRounded()

        // prepare collapsed view layout
        val titleText = push.title
        val bodyText = push.body

        // The collapsed layout shows the short title and body. The expanded layout below prefers
        // the open variants and falls back to them when titleOpen or bodyOpen is null.
        val bigViewLayoutNspkCollapsed =
            RemoteViews(context.packageName, R.layout.pushsdk_layout_nspk_collapsed).apply {
                this.setTextViewText(R.id.collapsed_title, titleText)
                this.setTextViewText(R.id.collapsed_text, bodyText)
            }
        // prepare extended view layout
        val titleTextExtended = push.titleOpen ?: push.title
        val bodyTextExtended = push.bodyOpen ?: push.body
        val bigViewLayoutNspkExpanded =
            RemoteViews(context.packageName, R.layout.pushsdk_layout_nspk_expanded).apply {
                this.setTextViewText(R.id.expanded_title, titleTextExtended)
                this.setTextViewText(R.id.expanded_text, bodyTextExtended)
            }

        val notificationManager = NotificationManagerCompat.from(context)

        // Payment pushes use their own channel and group, so their summary is separate from
        // marketing ones.
        NotificationCompat.Builder(context, PAYMENTS_CHANNEL_ID).apply {
            setLargeIcon(bitmap)
            priority = NotificationCompat.PRIORITY_HIGH
            setSmallIcon(smallIcon)
            color?.let { setColor(it) }
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setCustomContentView(bigViewLayoutNspkCollapsed)
            setCustomBigContentView(bigViewLayoutNspkExpanded)
            setGroup(groupName(context, PAYMENTS_CHANNEL_ID))
            setGroupSummary(false)
            // The decorated style keeps the system header and action area around the two custom
            // RemoteViews.
            setStyle(NotificationCompat.DecoratedCustomViewStyle())

        }.let { builder ->
            createNotificationClearedAction(
                context,
                if (push.imageUrl.isEmpty()) "text" else "banner"
            )?.let {
                // add type of content to notification cleared action for tracking
                builder.setDeleteIntent(it)
            }

            // Set after the builder block, unlike the marketing flow. Either way the intent is on
            // the builder before build() runs below.
            PendingIntent.getActivity(
                context,
                getUniqueRequestCode(),
                actionIntent,
                PendingIntent.FLAG_ONE_SHOT.flagsCompat()
            )?.let {
                builder.setContentIntent(it)
            }

            notificationManager.createPaymentNotificationChannel()

            notificationManager.notify(
                push.id,
                builder.build()
            )
        }
    }

    /**
     * Build playback start notification
     */
    @SuppressLint("MissingPermission")
    fun buildPlaybackStartNotification(
        context: Context,
        @DrawableRes
        smallIcon: Int,
        actions: List<NotificationCompat.Action>,
        push: ParsedPush.Video,
        action: Intent?,
        color: Int? = null
    ) {
        // Kept in a local so the compact-view indices can be set after the actions are added. The
        // builder holds this same object, and build() runs afterwards, so that later change still
        // applies.
        val style = MediaStyle()
        val notificationManager = NotificationManagerCompat.from(context)
        val icon = push.icon ?: push.bitmap

        // Uses the same literal channel id that buildSummaryNotification picks for video pushes,
        // so summary and items share a channel.
        NotificationCompat.Builder(context, "Media channel ID").apply {
            priority = NotificationCompat.PRIORITY_HIGH
            NotificationCompat.VISIBILITY_PUBLIC.also { setVisibility(it) }
            // The large icon prefers the video thumbnail, then the push icon, then the banner
            // bitmap, and is unset when all are null.
            setLargeIcon(push.thumbnail ?: icon)
            setContentTitle(push.title)
            setContentText(push.body)
            setOnlyAlertOnce(true)
            setOnlyAlertOnce(true)
            setSmallIcon(smallIcon)
            setAutoCancel(true)
            // Not ongoing, so the user can swipe it away, which fires the "video" delete intent
            // attached below.
            setOngoing(false)
            setStyle(style)
            color?.let { setColor(it) }

            // prepare pending intent on notification tap action
            action?.let {

                PendingIntent.getActivity(
                    context,
                    getUniqueRequestCode(),
                    it,
                    PendingIntent.FLAG_ONE_SHOT.flagsCompat()
                )?.let {
                    setContentIntent(it)
                }
            }

        }.run {
            // add type of content to notification cleared action for tracking
            createNotificationClearedAction(context, "video")?.let {
                setDeleteIntent(it)
            }

            // add control buttons to notification
            actions.forEach { addAction(it) }

            // Every action is shown in compact view: three actions give indices [0, 1, 2], and an
            // empty list gives an empty array.
            style.setShowActionsInCompactView(*actions.indices.toList().toIntArray())

            notificationManager.createMediaNotificationChannel()

            notificationManager.notify(
                push.id,
                build()
            )
        }
    }

    /**
     * Build and show repeated notification.
     */
    @SuppressLint("MissingPermission")
    fun buildRepeatedNotification(
        context: Context,
        notification: StatusBarNotification
    ) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Reposts the existing Notification object under its own id, which re-shows or replaces it
        // with the same content and intents.
        notificationManager.notify(notification.id, notification.notification)
    }

    /**
     * Build and show group summary notification.
     */
    @SuppressLint("MissingPermission")
    fun buildSummaryNotification(
        context: Context,
        push: ParsedPush,
        @DrawableRes
        smallIcon: Int,
        color: Int?
    ) {
        // The summary must be posted on the same channel and group as the items it summarises, so
        // the channel is chosen from the push subtype.
        val channelId = when (push) {
            is ParsedPush.Video -> "Media channel ID"
            is ParsedPush.Payment -> PAYMENTS_CHANNEL_ID
            else -> MARKETING_CHANNEL_ID
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // The id depends only on package and channel, so each new summary for a channel replaces
        // the previous one instead of stacking.
        val summaryNotificationId = notificationGroupId(context, channelId)

        NotificationCompat.Builder(context, channelId).apply {
            priority = NotificationCompat.PRIORITY_DEFAULT
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setContentTitle(push.title)
            setContentText(push.body)
            setSmallIcon(smallIcon)
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            color?.let { setColor(it) }
            setGroup(groupName(context, channelId))
            setGroupSummary(true)

        }.let {
            notificationManager.notify(summaryNotificationId, it.build())
        }
    }

    /**
     * Clearing all notifications from status bar.
     */
    fun clearAllNotifications(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Uses the unfiltered id list, so group summaries with non-positive ids are cancelled too.
        NotificationHelper.readActiveNotificationsIds(context).forEach {
            notificationManager.cancel(it)
        }
    }

    /**
     * Creating notification channels (if needed) for notifications routines.
     */
    fun createNotificationChannels(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)

        notificationManager.createMarketingNotificationChannel()
        notificationManager.createMediaNotificationChannel()
        notificationManager.createPaymentNotificationChannel()
    }

    /**
     * Generate action button for notification
     */
    fun generateAction(
        @DrawableRes iconResId: Int,
        context: Context,
        title: String,
        intentAction: String,
        requestCode: Int,
        data: Bundle? = null,
        intent: Intent? = null
    ): NotificationCompat.Action {
        // A supplied intent is changed in place. The caller's extras are merged first and then its
        // action is overwritten with intentAction. Without one, the button targets
        // SdkPlayerActivity.
        val actionIntent = (intent ?: Intent(context, SdkPlayerActivity::class.java)).apply {
            data?.let { putExtras(it) }
            action = intentAction
        }
        // The caller's requestCode is what separates one button's PendingIntent from another's.
        // For the same target, action and code, FLAG_UPDATE_CURRENT swaps in the new extras, while
        // "action_start" gets a one-shot intent that works once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            actionIntent,
            if (intentAction == "action_start") {
                PendingIntent.FLAG_ONE_SHOT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }.flagsCompat()
        )
        return NotificationCompat.Action.Builder(iconResId, title, pendingIntent).build()
    }

    /**
     * Get notification lifetime remaining.
     * @return Remaining time till the next 22:00:00 in milliseconds, or 24 hours if it can't be calculated.
     */
    fun getNotificationLifetime(): Long {
        // Any exception inside falls back to 24 hours.
        return runCatching {
            val localDate = Calendar.getInstance()
            // Built as nested pairs ((hours, minutes), seconds), which the destructuring below
            // unpacks in that shape.
            val time =
                localDate[Calendar.HOUR_OF_DAY].toLong() to localDate[Calendar.MINUTE].toLong() to
                        localDate[Calendar.SECOND].toLong()
            val nowMillis: Long =
                time.let { (timePair, seconds) ->
                    timePair.let { (hours, minutes) ->
                        TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) +
                                TimeUnit.SECONDS.toMillis(seconds)
                    }
                }

            // At 21:30:00, nowMillis is 77,400,000 and the result is 1,800,000 (30 minutes). At
            // 23:00:00, nowMillis is 82,800,000 and the result is 86,400,000 - 82,800,000 +
            // 79,200,000 = 82,800,000 (23 hours). At exactly 22:00:00 the else branch gives a full
            // 24 hours.
            if (nowMillis < h22millis) h22millis - nowMillis
            else h24millis - nowMillis + h22millis
        }.getOrNull()
            ?: h24millis
    }

    /**
     * Read active notifications with positive id from notification manager.
     */
    fun readActiveNotifications(context: Context): List<StatusBarNotification> {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager.activeNotifications.filter { it.id > 0 } // group summary notifications use non-positive ids
    }

    /**
     * Read ids of all active notifications from notification manager.
     */
    fun readActiveNotificationsIds(context: Context): List<Int> {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Keeps every id, summaries included, unlike readActiveNotifications.
        return notificationManager.activeNotifications.map { it.id }
    }
}
