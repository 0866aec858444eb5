/*
 * Turns incoming push intents into Android notifications and routes each push either to the client
 * app or to the presenter's SDK processing. Events enter through enqueueEvent, which emits onto a
 * buffered shared flow. A collector started in init passes each Next intent through handler to
 * processPush, which reads the message-type extra to pick an owner and then calls the matching
 * presenter step. The renderNotification overloads, exposed to the presenter attached in init,
 * check the POST_NOTIFICATIONS permission and pick a NotificationHelper builder by push variant. A
 * Destroy event detaches the presenter and cancels this object's coroutine job, which also ends
 * the collector.
 */
package ru.telvolin.push.presentation.notification.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.math.abs
import ru.telvolin.components.domain.model.PushAction
import ru.telvolin.push.R
import ru.telvolin.push.data.domain.event.SdkEvent
import ru.telvolin.push.data.model.Contact
import ru.telvolin.push.data.model.MessageType
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.presentation.notification.handler.PushIntentHandler
import ru.telvolin.push.presentation.notification.presenter.NotificationContract
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.NotificationHelper
import ru.telvolin.push.utils.extensions.areMarketingNotificationsEnabled
import ru.telvolin.push.utils.extensions.areMediaNotificationsEnabled
import ru.telvolin.push.utils.extensions.getPushType
import ru.telvolin.push.utils.extensions.plusAssign

/**
 * Notification producer
 *
 * @property pushSdkClient client communication interface
 * @property notificationPresenter notification presenter
 * @property pushIntentHandler intent preparation
 */
@Keep
internal class PushNotificationImpl(
    private val pushSdkClient: PushSdkClient,
    private val notificationPresenter: NotificationContract.NotificationPresenter<NotificationContract.PushNotification>,
    private val pushIntentHandler: PushIntentHandler
) : NotificationContract.PushNotification() {
    /**
     * Read once from the client at construction; every permission check and notification builder
     * below uses this same context.
     */
    private val context: Context = pushSdkClient.context
    /**
     * Lazy, so the manager is only created the first time areNotificationsEnabled needs a channel
     * setting.
     */
    private val notificationManagerCompat: NotificationManagerCompat by lazy { NotificationManagerCompat.from(context) }
    /**
     * No replay: the collector in subscribeToEvents subscribes before any event can be emitted.
     * Up to 40 events can wait for a slow collector; once the buffer is full, each emit suspends
     * its launched coroutine until space frees.
     */
    private val eventBus: MutableSharedFlow<SdkEvent> = MutableSharedFlow(
        extraBufferCapacity = BUFFER_CAPACITY
    )

    /**
     * The presenter is attached before the collector starts, so no event can be handled while the
     * view is still detached.
     */
    init {
        notificationPresenter.attachView(this)
        subscribeToEvents()
    }

    @Suppress("BooleanPropertyNaming")
    companion object {
        private const val TAG = "PushNotification"

        private const val BUFFER_CAPACITY = 40
        private const val SDK_EVENT_NEXT = "New SdkEvent.Next from eventBus is received"
        private const val SDK_EVENT_DESTROY = "New SdkEvent.Destroy from eventBus is received"
        private const val ERROR_HANDLER_NOT_FOUND = "Push handler not found"
        private const val ACTION_PLAY_TITLE = "Play"
        private const val SEC_EXCEPTION_MESSAGE =
            "Unable to create notification. POST_NOTIFICATIONS permission is required."
    }

    /**
     * Re-posts an existing status-bar notification; without the permission it only logs an error
     * and posts nothing.
     */
    override fun renderNotification(notification: StatusBarNotification) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            PushSdk.err(SEC_EXCEPTION_MESSAGE)
            return
        } else {
            NotificationHelper.buildRepeatedNotification(context, notification)
        }
    }

    override fun renderNotification(push: ParsedPush) {
        Logging.d("$TAG.renderNotification")
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            PushSdk.err(SEC_EXCEPTION_MESSAGE)
            return
        }

        // The when is exhaustive over ParsedPush, so adding a variant forces a new branch here and
        // in areNotificationsEnabled.
        when (push) {
            is ParsedPush.Unc -> renderUncNotification(push)
            is ParsedPush.Simple -> renderSimpleNotification(push)
            is ParsedPush.Payment -> renderNspkNotification(push)
            is ParsedPush.Video -> renderMediaNotification(push)
            ParsedPush.Invalid -> PushSdk.err("$TAG Invalid Push")
        }
        // The group summary follows only Unc, Simple and Payment pushes. It is built even when the
        // per-push builder was skipped because no tap intent could be created.
        if (push != ParsedPush.Invalid && push !is ParsedPush.Video) renderSummaryNotification(push)
    }


    override fun renderContactNotification(contact: Contact) {
        // The id comes from the clock: toInt keeps the low 32 bits of the millisecond value, which
        // may be negative, and abs turns it positive. Contacts posted in different milliseconds
        // therefore get different ids.
        val notificationId = abs(System.currentTimeMillis().toInt())

        // When the handler returns no launcher intent, no contact notification is posted.
        pushIntentHandler.createPhoneAppLauncherIntent(notificationId, context, contact)?.let { contentIntent ->
            NotificationHelper.buildContactNotification(
                context = context,
                id = notificationId,
                contact = contact,
                actionIntent = contentIntent,
                smallIcon = R.drawable.ic_phone_callback
            )
        }
    }

    override fun clearActiveNotifications() {
        NotificationHelper.clearAllNotifications(pushSdkClient.context)
    }

    override fun enqueueEvent(event: SdkEvent) {
        // Returns at once; the emit runs in a launched coroutine, so a full buffer suspends only
        // that coroutine and never the caller.
        launch { eventBus.emit(event) }
    }

    /**
     * Handles the same events as the flow collector, but on the caller's thread. runBlocking makes
     * the caller wait until the whole push has been processed.
     */
    override fun handleEvent(event: SdkEvent) {
        Logging.d("$TAG.handleEvent")
        when (event) {
            is SdkEvent.Next -> {
                Logging.d(SDK_EVENT_NEXT)
                runBlocking { handler(event.intent) }
            }
            SdkEvent.Destroy -> {
                Logging.d(SDK_EVENT_DESTROY)
                onDestroy()
            }
        }
    }

    override fun onDestroy() {
        Logging.d("$TAG.onDestroy")
        // Detaching first means no later presenter call reaches this view. Cancelling the job then
        // stops the collector and any emits still pending.
        notificationPresenter.detachView()
        coroutineContext[Job]?.cancel()
    }

    @VisibleForTesting
    suspend fun handler(intent: Intent) {
        Logging.d("$TAG.handler")
        // Any failure is logged rather than thrown. This keeps the collector alive after one bad
        // push. Cancellation is passed on.
        runCatching {
            processPush(intent)
        }.onFailure { error ->
            if (error is CancellationException) throw error
            PushSdk.err("event processing failed with error: ${error.message}")
        }
    }

    @Suppress("ComplexCondition")
    private fun areNotificationsEnabled(push: ParsedPush): Boolean {
        Logging.d("$TAG.areNotificationsEnabled")
        // Unc, Simple and Payment pushes follow the marketing-notification setting and Video
        // follows the media setting. Invalid always counts as disabled.
        return when (push) {
            is ParsedPush.Unc,
            is ParsedPush.Simple,
            is ParsedPush.Payment ->
                notificationManagerCompat.areMarketingNotificationsEnabled
            is ParsedPush.Video -> notificationManagerCompat.areMediaNotificationsEnabled
            ParsedPush.Invalid -> false
        }
    }

    /**
     * Every play action uses the same "action_start" intent action; requestCode and the extras
     * bundle are what tell one video's action from another's.
     */
    private fun playAction(requestCode: Int, bundle: Bundle?, intent: Intent? = null): NotificationCompat.Action =
        NotificationHelper.generateAction(
            iconResId = R.drawable.ic_media_play,
            context = context,
            title = ACTION_PLAY_TITLE,
            intentAction = "action_start",
            requestCode = requestCode,
            data = bundle,
            intent = intent
        )

    /**
     * Push processing handler
     *
     * @param intent push intent
     */
    private suspend fun processPush(intent: Intent) {
        Logging.d("$TAG.processPush")
        // The client app name is applied to the intent under KEY_CLIENT_APP through the plusAssign
        // extension, before owner selection, so every later step receives it.
        intent += "KEY_CLIENT_APP" to pushSdkClient.appName

        when (selectPushOwner(intent)) {
            PushOwner.Client -> {
                // Send push to external client
                PushSdk.log("Push will be returned to the client")

                // The client path asks the presenter only to parse, not to handle. An Invalid or
                // non-original result returns early, so no callback is sent.
                val push = processPushInTermsAction(PushAction.Parse, intent).takeIf {
                    it != ParsedPush.Invalid && it.isOriginal
                } ?: return

                // Client handlers see the push before the callback is sent.
                processPushByClient(push)
                processPushInTermsCallback(push)
            }
            PushOwner.Sdk -> {
                // Processing push in SDK
                PushSdk.log("Push will be processed by SDK")

                // Here the presenter both parses and handles the push. The same Invalid or
                // non-original filter ends processing before callback and analytics.
                val push = processPushInTermsAction(PushAction.Handle, intent).takeIf {
                    it != ParsedPush.Invalid && it.isOriginal
                } ?: return

                processPushInTermsCallback(push)
                // Analytics are reported only on the SDK path, and always after the callback.
                processPushInTermsAnalytics(push)
            }
            PushOwner.Bundler -> {
                // Token, login and logout messages go to the presenter as the raw intent, without
                // parsing.
                processPushInTermsTokens(intent)
            }
            PushOwner.CommandProcessor -> {
                processPushInTermsCommand(intent)
            }
            PushOwner.ContactHandler -> {
                processPushInTermsContact(intent)
            }
            PushOwner.CallbackSender -> {
                // Hidden notifications are parsed and only reported through the callback; nothing
                // is rendered on this path.
                val push = processPushInTermsAction(PushAction.Parse, intent).takeIf {
                    it != ParsedPush.Invalid && it.isOriginal
                } ?: return

                processPushInTermsCallback(push)
            }
            PushOwner.None -> {
                PushSdk.err(ERROR_HANDLER_NOT_FOUND)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun processPushByClient(push: ParsedPush) {
        Logging.d("$TAG.processPushByClient")

        // any stops at the first handler that returns true. Its result is discarded, and any
        // exception from a handler is swallowed. With no handlers set, nothing runs.
        runCatching {
            pushSdkClient.handlers?.any { it.handle(push.asPushInfo()) }
        }
    }

    private suspend fun processPushInTermsAction(action: PushAction, intent: Intent): ParsedPush {
        Logging.d("$TAG.processPushInTermsAction")
        return notificationPresenter.processPushInTermsAction(action, intent)
    }

    private suspend fun processPushInTermsAnalytics(push: ParsedPush) {
        Logging.d("$TAG.processPushInTermsAnalytics")
        notificationPresenter.processPushInTermsAnalytics(push)
    }

    private suspend fun processPushInTermsCallback(push: ParsedPush) {
        Logging.d("$TAG.processPushInTermsCallback")
        // The callback carries whether the user has this push's notification channel enabled at
        // this moment.
        notificationPresenter.processPushInTermsCallback(push, areNotificationsEnabled(push))
    }

    private suspend fun processPushInTermsCommand(intent: Intent) {
        Logging.d("$TAG.processPushInTermsCommand")
        notificationPresenter.processPushInTermsCommand(intent)
    }

    private suspend fun processPushInTermsContact(intent: Intent) {
        Logging.d("$TAG.processPushInTermsContact")
        notificationPresenter.processPushInTermsContact(intent)
    }

    private suspend fun processPushInTermsTokens(intent: Intent) {
        Logging.d("$TAG.processPushInTermsTokens")
        notificationPresenter.processPushInTermsTokens(intent)
    }

    private fun renderMediaNotification(video: ParsedPush.Video) {
        // Tapping the notification uses this intent with the "action_start" action; it is also
        // handed to the play button below.
        val mediaIntent = pushIntentHandler.createOnVideoPushTapIntent(
            context,
            video,
            pushSdkClient.provideVideoPlayerIntent(),
            "action_start"
        )

        val smallIcon = pushSdkClient.iconId ?: R.drawable.ic_small_mts
        val actions = listOf(playAction(video.id, video.bundle, mediaIntent))
        // If the client supplies a player intent, it receives the video's extras and becomes the
        // content intent; otherwise the tap intent is reused.
        val contentIntent = pushSdkClient.provideVideoPlayerIntent()?.apply {
            putExtras(video.bundle)
        } ?: mediaIntent
        val iconId = pushSdkClient.iconId ?: R.drawable.ic_small_mts

        NotificationHelper.buildPlaybackStartNotification(
            context, smallIcon, actions, video, contentIntent, iconId
        )
    }

    private fun renderNspkNotification(payment: ParsedPush.Payment) {
        Logging.d("$TAG.renderNspkNotification")
        val clickIntent: Intent? = pushIntentHandler.createOnNotificationTapIntent(
            context,
            payment
        )
        // Without a tap intent no payment notification is posted, although renderNotification
        // still posts the summary.
        clickIntent?.let { intent ->
            NotificationHelper.buildNspkNotification(
                context,
                payment,
                intent,
                pushSdkClient.iconId ?: R.drawable.ic_small_mts,
                pushSdkClient.iconColor
            )
        }
    }

    private fun renderSimpleNotification(simple: ParsedPush.Simple) {
        Logging.d("$TAG.renderSimpleNotification")

        val clickIntent: Intent? = pushIntentHandler.createOnNotificationTapIntent(
            context,
            simple
        )
        // Simple pushes share the marketing builder with Unc pushes below; only the tap intent
        // differs by push.
        clickIntent?.let { intent ->
            NotificationHelper.buildMarketingNotification(
                context,
                simple,
                intent,
                pushSdkClient.iconId ?: R.drawable.ic_small_mts,
                pushSdkClient.iconColor
            )
        }
    }

    private fun renderSummaryNotification(push: ParsedPush) {
        // A client-set icon takes priority over the SDK's own drawable, the same fallback used by
        // every builder here.
        NotificationHelper.buildSummaryNotification(
            context,
            push,
            pushSdkClient.iconId ?: R.drawable.ic_small_mts,
            pushSdkClient.iconColor
        )
    }

    private fun renderUncNotification(unc: ParsedPush.Unc) {
        val clickIntent: Intent? = pushIntentHandler.createOnNotificationTapIntent(
            context,
            unc
        )
        clickIntent?.let { intent ->
            NotificationHelper.buildMarketingNotification(
                context,
                unc,
                intent,
                pushSdkClient.iconId ?: R.drawable.ic_small_mts,
                pushSdkClient.iconColor
            )
        }
    }

    @Suppress("ReturnCount")
    private fun selectPushOwner(intent: Intent): PushOwner {
        Logging.d("$TAG.selectPushOwner")
        // An intent without extras, or without a MessageType under KEY_MESSAGE_TYPE, has no owner.
        val extras = intent.extras ?: return PushOwner.None

        val messageType =
            (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed getSerializable is used; older versions read the
                        // raw value and cast it, so a value of any other type gives None.
                        extras.getSerializable("KEY_MESSAGE_TYPE", MessageType::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras.get("KEY_MESSAGE_TYPE") as? MessageType
                    }
                    ) ?: return PushOwner.None

        // These five types are all routed to the tokens step.
        val bundlerTypes = listOf(
            MessageType.FcmToken,
            MessageType.MpsToken,
            MessageType.HmsToken,
            MessageType.Login,
            MessageType.Logout
        )

        return when {
            messageType in bundlerTypes -> PushOwner.Bundler
            messageType == MessageType.Push -> {
                // A push without a push type has no owner. Its uri type is what the client
                // handlers are asked about.
                val pushType = intent.getPushType() ?: return PushOwner.None
                // Every handler is asked before the answers are combined
                val canHandle = pushSdkClient.handlers?.map {
                    it.canHandle(Uri.parse(pushType.uriType.uri))
                }?.any { it }

                // A null handler list gives a null result, treated as false, so the SDK takes the
                // push. For example, answers [false, true] make any true, so the client owns it.
                if (canHandle.getSafeBoolean()) PushOwner.Client else PushOwner.Sdk
            }
            messageType == MessageType.Command -> PushOwner.CommandProcessor
            messageType == MessageType.Contact -> PushOwner.ContactHandler
            messageType == MessageType.HiddenNotification -> PushOwner.CallbackSender
            else -> PushOwner.None
        }
    }

    @Suppress("BooleanPropertyAccessedInTestOnly")
    private fun Boolean?.getSafeBoolean(): Boolean {
        // Maps null to false, so only an explicit true counts.
        return this == true
    }

    /**
     * Events are handled one at a time inside collect, in the order the flow delivers them.
     * Because handler catches every non-cancellation failure, one bad push does not end
     * collection. A Destroy event calls onDestroy, whose job cancel stops this collector too.
     */
    private fun subscribeToEvents() {
        // Started undispatched, so the collector subscribes before init returns and no event is lost.
        launch(start = CoroutineStart.UNDISPATCHED) {
            eventBus.collect { event ->
                when (event) {
                    is SdkEvent.Next -> {
                        Logging.d(SDK_EVENT_NEXT)
                        handler(event.intent)
                    }
                    SdkEvent.Destroy -> {
                        Logging.d(SDK_EVENT_DESTROY)
                        onDestroy()
                    }
                }
            }
        }
    }
}
