/*
 * Handles the delete-notification broadcast and reports it as a swipe. For the matching action, a
 * coroutine waits for the first readiness signal from SdkInjector, injects this receiver's fields,
 * then publishes the swipe event carrying the notification's content type.
 */
package ru.telvolin.push.data.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.metrica.EventPushSwipe
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

/**
 * [BroadcastReceiver] to process on deletion of notification.
 */
@Keep
class OnNotificationClearedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var eventPublisher: PushSdkEventPublisher

    @Inject
    lateinit var notificationInteractor: NotificationInteractor

    private val tag: String? get() = OnNotificationClearedReceiver::class.simpleName

    /**
     * Any failure, such as an injected lateinit field that was never set, is logged instead of
     * thrown.
     */
    private fun sendAnalyticsPushSwipe(intent: Intent) = runCatching {
        PushSdk.log("$tag.sendAnalyticsPushSwipe")
        // A notification without a KEY_CONTENT_TYPE extra is reported as "text". For example,
        // absent extras give EventPushSwipe("text").
        val contentType = intent.extras?.getString("KEY_CONTENT_TYPE", null) ?: "text"
        eventPublisher.onPushSdkEvent(EventPushSwipe(contentType))
    }.onFailure { Logging.e(it) }

    /**
     * @suppress
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "ru.telvolin.push.sdk.ACTION_DELETE_NOTIFICATION") {
            // A fresh scope is created for each broadcast. The default handler receives any
            // exception the launch throws.
            CoroutineScope(SupervisorJob() + defaultExceptionHandler).launch {
                // Wait until the SDK is ready before injecting dependencies
                SdkInjector.isReady()
                    .take(count = 1)
                    .collect { SdkInjector.inject(this@OnNotificationClearedReceiver) }
                // This runs only after injection, because take(1) ends the collect after the first
                // readiness emission. If isReady never emits, no event is sent.
                sendAnalyticsPushSwipe(intent)
            }
        }
    }
}
