/*
 * Turns taps on a notification into analytics events and a push-opened callback. Every method
 * first reads the intent extras and returns at once if there are none. The two analytics methods
 * build an event from the push info in those extras and hand it to the publisher on the calling
 * thread. The callback method reads two string extras and launches the interactor call in this
 * object's own coroutine scope.
 */
package ru.telvolin.push.presentation.ui

import android.content.Intent
import androidx.annotation.Keep
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.metrica.EventPushPlayTap
import ru.telvolin.push.metrica.EventPushTap
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.defaultExceptionHandler
import ru.telvolin.push.utils.extensions.pushInfo

@Keep
internal class SdkPresenterImpl(
    private val notificationInteractor: NotificationInteractor,
    private val eventPublisher: PushSdkEventPublisher,
) : Contract.Presenter, CoroutineScope {

    companion object {
        private const val TAG = "SdkPresenter"
    }

    /**
     * SupervisorJob keeps one failed callback launch from cancelling the scope, so later launches
     * still run; Dispatchers.IO moves that work off the caller's thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO + defaultExceptionHandler

    override fun sendAnalyticsPushTap(intent: Intent) {
        val bundle = intent.extras ?: return
        val pushInfo = bundle.pushInfo
        PushSdk.log("SdkPresenter.sendAnalyticsPushTap ${pushInfo?.gtmDesc}")
        // Pushes carrying an image are reported as banners
        val type = if (pushInfo?.imageUri.isNullOrEmpty()) "text" else "banner"
        val gtmDesc = pushInfo?.gtmDesc.orEmpty()
        // A publisher failure is logged here instead of escaping into the tap handling.
        runCatching {
            eventPublisher.onPushSdkEvent(
                EventPushTap(type, gtmDesc, bundle)
            )
        }.onFailure { Logging.e(it) }
    }

    override fun sendAnalyticsPlayTap(intent: Intent) {
        val bundle = intent.extras ?: return
        val pushInfo = bundle.pushInfo
        PushSdk.log("SdkPresenter.sendAnalyticsPlayTap ${pushInfo?.gtmDesc}")
        runCatching {
            eventPublisher.onPushSdkEvent(EventPushPlayTap(pushInfo?.gtmDesc.orEmpty()))
        }.onFailure { Logging.e(it) }
    }

    override fun sendCallbackOpened(intent: Intent) {
        PushSdk.log("SdkPresenter.sendCallbackOpened")
        val bundle = intent.extras ?: return
        // A missing key gives the empty string, so a bundle without an inform id still sends the
        // callback with "".
        val informId = bundle.getString("inform-id", "")
        val clientAppName = bundle.getString("KEY_CLIENT_APP") ?: ""
        // Fire-and-forget: sendCallbackOpened returns before the interactor call finishes, and
        // nothing is reported back to the caller.
        launch {
            notificationInteractor.sendCallbackPushOpened(clientAppName, informId)
        }
    }
}
