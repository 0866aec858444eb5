/*
 * Defines the two sides of push handling: a presenter that turns a push intent into a ParsedPush
 * and acts on it, and a view that posts notifications and takes SDK events. Each side is its own
 * coroutine scope on the IO dispatcher with a SupervisorJob, so a failed child coroutine does not
 * cancel its siblings. Uncaught exceptions go to the SDK error log only when they carry a message.
 */
package ru.telvolin.push.presentation.notification.presenter

import android.content.Intent
import android.service.notification.StatusBarNotification

import androidx.annotation.Keep

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import kotlin.coroutines.CoroutineContext

import ru.telvolin.components.domain.model.PushAction
import ru.telvolin.push.data.domain.event.SdkEvent
import ru.telvolin.push.data.model.Contact
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

@Keep
interface NotificationContract {

    @Keep
    abstract class NotificationPresenter<T : PushNotification> : BaseContract.Presenter<T>, CoroutineScope {

        // Built in the constructor and never reassigned, so coroutineContext returns this
        // same object throughout. The default exception handler is added last.
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO + defaultExceptionHandler

        override fun detachView() {
            // The cancel call on this scope runs before the default detach, so it happens while
            // the view is still attached. Keep this order.
            cancel()
            super.detachView()
        }

        /**
         * Its ParsedPush result is the input type of the analytics and callback steps.
         */
        internal abstract suspend fun processPushInTermsAction(pushAction: PushAction, intent: Intent): ParsedPush

        internal abstract suspend fun processPushInTermsAnalytics(parsedPush: ParsedPush)

        internal abstract suspend fun processPushInTermsCallback(parsedPush: ParsedPush, notificationsEnabled: Boolean)

        internal abstract suspend fun processPushInTermsCommand(intent: Intent)

        internal abstract suspend fun processPushInTermsContact(intent: Intent)

        internal abstract suspend fun processPushInTermsTokens(intent: Intent)
    }

    @Keep
    abstract class PushNotification : BaseContract.View, CoroutineScope {

        /**
         * This scope is separate from the presenter's, so cancelling the presenter in detachView
         * leaves coroutines started here running.
         */
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO + defaultExceptionHandler

        abstract fun clearActiveNotifications()

        /**
         * NotificationRepeater queues an SdkEvent.Next here to have a stored push handled like a
         * new one.
         */
        abstract fun enqueueEvent(event: SdkEvent)

        abstract fun handleEvent(event: SdkEvent)

        abstract fun onDestroy()

        abstract fun renderContactNotification(contact: Contact)

        /**
         * NotificationRepeater uses this overload to post an active notification again unchanged.
         */
        abstract fun renderNotification(statusBarNotification: StatusBarNotification)

        abstract fun renderNotification(parsedPush: ParsedPush)
    }
}
