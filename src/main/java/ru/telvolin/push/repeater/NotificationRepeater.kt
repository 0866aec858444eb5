package ru.telvolin.push.repeater

import android.content.Intent
import android.service.notification.StatusBarNotification

import androidx.annotation.Keep

import ru.telvolin.push.data.domain.event.SdkEvent
import ru.telvolin.push.presentation.notification.presenter.NotificationContract

/**
 * Shows a notification again, on top of the others.
 */
@Keep
class NotificationRepeater(
    private val pushNotification: NotificationContract.PushNotification
) {

    /**
     * Queues a push rebuilt from stored data, so it is parsed and rendered like a new one.
     */
    fun repeat(intent: Intent) {
        pushNotification.enqueueEvent(SdkEvent.Next(intent))
    }

    /**
     * Posts an active notification again as it is.
     */
    fun repeat(notification: StatusBarNotification) {
        pushNotification.renderNotification(notification)
    }
}
