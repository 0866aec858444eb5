/*
 * Routes push-related intents to the right handling: it parses notification bundles into
 * `ParsedPush` values, renders them through the attached view, caches some of them, and reports
 * delivery through analytics events and callbacks. It also runs embedded commands, looks up
 * contacts and handles the token and login lifecycle for FCM, MPS and HMS.
 * `processPushInTermsAction` returns the parsed push, which the caller then passes to
 * `processPushInTermsAnalytics` and `processPushInTermsCallback`. The only state the class holds
 * itself is the nullable `view`; every render goes through a safe call, so nothing is drawn while
 * `view` is null. Each upload picks a remote-worker or direct path from `PushSdk.useRemoteWorker`,
 * read at the moment of the call.
 */
package ru.telvolin.push.presentation.notification.presenter

import android.content.Intent
import android.os.Build
import androidx.annotation.Keep
import ru.telvolin.components.domain.model.PushAction
import ru.telvolin.push.data.domain.CommandProcessor
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.data.domain.TokensInteractor
import ru.telvolin.push.data.model.MessageType
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.PlatformToken
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.metrica.EventPushDelivered
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase
import ru.telvolin.push.repository.contacts.ContactsRepository
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCase
import ru.telvolin.push.repository.settings.NotificationSettingsRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging

@Keep
internal class NotificationPresenterImpl(
    private val notificationSettingsRepository: NotificationSettingsRepository,
    private val notificationInteractor: NotificationInteractor,
    private val contactsRepository: ContactsRepository,
    private val tokensInteractor: TokensInteractor,
    private val eventPublisher: PushSdkEventPublisher,
    private val commandProcessor: CommandProcessor,
    private val uidRepository: UidRepository,
    private val updateCacheUseCase: UpdateCacheUseCase,
    private val decoratePhoneNumberUseCase: DecoratePhoneNumberUseCase,
) : NotificationContract.NotificationPresenter<NotificationContract.PushNotification>() {

    internal companion object {

        private const val TAG = "NotificationPresenter"
        private const val ERROR_INVALID_BUNDLE = "Invalid Bundle or ParsedPush"
    }

    /**
     * Every render call uses `?.`, so while this is null, pushes are still parsed and cached but
     * nothing is shown.
     */
    override var view: NotificationContract.PushNotification? = null

    /**
     * Picks the render path by subtype. Any subtype other than the four listed, `Invalid`
     * included, ends in the error branch, although `processPushInTermsAction` returns `Invalid`
     * before it reaches this point.
     */
    private fun handlePush(push: ParsedPush) {
        Logging.d("$TAG.handlePush")

        when (push) {
            is ParsedPush.Unc -> handleUncPush(push)
            is ParsedPush.Simple -> handleSimplePush(push)
            is ParsedPush.Video -> handleVideoPush(push)
            is ParsedPush.Payment -> handlePaymentPush(push)

            else -> PushSdk.err("$TAG.handlePush $ERROR_INVALID_BUNDLE")
        }
    }

    private fun handleUncPush(unc: ParsedPush.Unc) {
        Logging.d("$TAG.handleUncPush")

        view?.renderNotification(unc)
    }

    private fun handleSimplePush(simple: ParsedPush.Simple) {
        Logging.d("$TAG.handleSimplePush")

        view?.renderNotification(simple)
    }

    /**
     * The video and payment paths render the same way as the other two, only without a debug log
     * line.
     */
    private fun handleVideoPush(video: ParsedPush.Video) {
        view?.renderNotification(video)
    }

    private fun handlePaymentPush(payment: ParsedPush.Payment) {
        view?.renderNotification(payment)
    }

    override fun attachView(view: NotificationContract.PushNotification) {
        Logging.d("$TAG.attachView")
        super.attachView(view)
    }

    override fun detachView() {
        Logging.d("$TAG.detachView")
        super.detachView()
    }

    /**
     * Every action parses the bundle, but only `Handle` decorates phone numbers first and then
     * caches and renders. Any other action just returns the parsed push so the caller can use it.
     * An intent with no extras yields `Invalid` without parsing.
     */
    override suspend fun processPushInTermsAction(action: PushAction, intent: Intent): ParsedPush {
        Logging.d("$TAG.processPushInTermsAction '${action.name}'")
        val bundle = intent.extras ?: return ParsedPush.Invalid
        // Phone placeholders in the texts are decorated before parsing, so the shown push has them.
        if (action == PushAction.Handle) decoratePhoneNumberUseCase.decorate(bundle)
        val push = notificationInteractor.parsePush(bundle)
        // Invalid is returned before any action handling, so it is never cached or rendered.
        if (push == ParsedPush.Invalid) {
            PushSdk.err(ERROR_INVALID_BUNDLE)
            return push
        }

        when (action) {
            PushAction.Handle -> {
                // Both flags must hold for caching; for example, an original push that is not on
                // top is rendered but not saved. The cache takes a list, so the single push data
                // is wrapped in one.
                if(push.isOriginal && push.isOnTop){
                    PushSdk.log("$TAG save notification " + push.id)
                    updateCacheUseCase.save(listOf(push.data))
                }
                handlePush(push)
            }
            else -> Unit
        }

        return push
    }

    /**
     * Builds one delivery event per push, but publishes it only when the push is original.
     */
    override suspend fun processPushInTermsAnalytics(push: ParsedPush) {
        Logging.d("$TAG.processPushInTermsAnalytics")

        // The same label is passed as both of the first two arguments. Unc, Simple and Payment get
        // "banner" when `imageUrl` is non-empty and "text" otherwise; for example, a Simple push
        // with an empty `imageUrl` gives ("text", "text"). Video is always ("video", "video"), and
        // any other subtype gives null, so no event is sent.
        val event: EventPushDelivered? = when {
            push is ParsedPush.Unc -> EventPushDelivered(
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                push.gtmDesc, push.bundle
            )
            push is ParsedPush.Simple -> EventPushDelivered(
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                push.gtmDesc, push.bundle
            )
            push is ParsedPush.Payment -> EventPushDelivered(
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                if (push.imageUrl.isNotEmpty()) "banner" else "text",
                push.gtmDesc, push.bundle
            )

            push is ParsedPush.Video -> EventPushDelivered(
                "video", "video",
                push.gtmDesc, push.bundle
            )


            else -> null
        }
        if (event != null && push.isOriginal) {
            eventPublisher.onPushSdkEvent(event)
        }
    }

    /**
     * `Invalid` is only logged. A valid but non-original push sends no delivery callback.
     */
    override suspend fun processPushInTermsCallback(push: ParsedPush, notificationsEnabled: Boolean) {
        Logging.d("$TAG.processPushInTermsCallback")

        when {
            push == ParsedPush.Invalid -> Logging.e(ERROR_INVALID_BUNDLE)
            push.isOriginal -> {
                notificationInteractor.sendCallbackPushDelivered(
                    push.clientAppName,
                    push.informId
                )
            }
        }
    }

    override suspend fun processPushInTermsCommand(intent: Intent) {
        Logging.d("$TAG.processPushInTermsCommand")

        // When no command can be extracted, the method returns without calling the processor.
        commandProcessor.process(notificationInteractor.extractCommand(intent) ?: return)
    }

    override suspend fun processPushInTermsContact(intent: Intent) {
        Logging.d("$TAG.processPushInTermsContact")

        // Without the `KEY_CONTACT` extra nothing is looked up or rendered. Otherwise the view
        // gets whatever the lookup returns for that phone number.
        val key = intent.getStringExtra("KEY_CONTACT") ?: return
        val contact = contactsRepository.findContactByPhoneNumber(key)

        view?.renderContactNotification(contact)
    }

    /**
     * On API 33 and above the typed `getSerializable` overload is used; the untyped one,
     * deprecated there, is kept for older versions. If the extra is missing, or on older versions
     * is not a `MessageType`, the method returns early.
     */
    @Suppress("DEPRECATION")
    override suspend fun processPushInTermsTokens(intent: Intent) {
        Logging.d("$TAG.processPushInTermsTokens")

        val messageType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getSerializable("KEY_MESSAGE_TYPE", MessageType::class.java) ?: return
        } else {
            intent.extras?.getSerializable("KEY_MESSAGE_TYPE") as? MessageType ?: return
        }
        // A missing client app name becomes an empty string rather than stopping the flow, so it
        // still reaches the logs and the interactor calls.
        val clientApp = intent.extras?.getString("KEY_CLIENT_APP") ?: ""

        PushSdk.log("New token event from '$clientApp'")

        when (messageType) {
            MessageType.FcmToken -> {
                val token = intent.getStringExtra("KEY_FCM_TOKEN") ?: return

                PushSdk.log("New FCM token ${TokensBundle.getFormatted(token)}")

                // Uploads run only when the local update returns true. Only the FCM branch also
                // uploads notification settings; the MPS and HMS branches upload the token and uid
                // alone.
                if (tokensInteractor.updateFcmTokenLocal(token, clientApp)) {
                    uploadPlatformToken(clientApp, Platform.FCM)
                    uploadUid(token, Platform.FCM)
                    uploadNotificationSettings()
                }
            }
            MessageType.MpsToken -> {
                val token = intent.getStringExtra("KEY_MPS_TOKEN") ?: return

                PushSdk.log("New MPS token ${TokensBundle.getFormatted(token)}")

                if (tokensInteractor.updateMpsTokenLocal(token, clientApp)) {
                    uploadPlatformToken(clientApp, Platform.MPS)
                    uploadUid(token, Platform.MPS)
                }
            }
            MessageType.HmsToken -> {
                val token = intent.getStringExtra("KEY_HMS_TOKEN") ?: return

                PushSdk.log("New HMS token ${TokensBundle.getFormatted(token)}")

                if (tokensInteractor.updateHmsTokenLocal(token, clientApp)) {
                    uploadPlatformToken(clientApp, Platform.HMS)
                    uploadUid(token, Platform.HMS)
                }
            }
            MessageType.Login -> {
                val idToken = intent.getStringExtra("KEY_ID_TOKEN") ?: return

                PushSdk.log("User was Logged In")

                // All tokens are re-uploaded only when the interactor reports a new user; a repeat
                // login with the same identity uploads nothing.
                val isNewUser = tokensInteractor.updateIdTokenLocal(idToken, clientApp)
                if (isNewUser) {
                    uploadAllTokens(clientApp)
                }
            }
            // Tokens are invalidated through the worker or directly, and after either path the
            // push cache is cleared.
            MessageType.Logout -> {
                PushSdk.log("User was Logged Out")
                if (PushSdk.useRemoteWorker) {
                    tokensInteractor.invalidateTokensWithRemoteWorker(clientApp)
                } else {
                    tokensInteractor.invalidateTokens(clientApp)
                }
                updateCacheUseCase.clear()
            }

            else -> PushSdk.err("Invalid MessageType in $TAG.processIntentInTermsTokens")
        }
    }

    /**
     * `uploadAllTokens` and `uploadPlatformToken` both follow the same pattern, choosing the
     * remote-worker path or the direct call from the flag's current value.
     */
    private suspend fun uploadAllTokens(clientApp: String) {
        if (PushSdk.useRemoteWorker) {
            tokensInteractor.uploadAllTokensWithRemoteWorker(clientApp)
        } else {
            tokensInteractor.uploadAllTokens(clientApp)
        }
    }

    private suspend fun uploadPlatformToken(clientApp: String, platform: Platform) {
        if (PushSdk.useRemoteWorker) {
            tokensInteractor.uploadPlatformTokenWithRemoteWorker(clientApp, platform)
        } else {
            tokensInteractor.uploadPlatformToken(clientApp, platform)
        }
    }

    private fun uploadNotificationSettings() {
        if (PushSdk.useRemoteWorker) {
            notificationSettingsRepository.uploadSettingsWithRemoteWorker()
        } else {
            notificationSettingsRepository.uploadSettings()
        }
    }

    /**
     * Sends a one-element list pairing the token with the platform's enum name, for example "FCM"
     * for `Platform.FCM`.
     */
    private fun uploadUid(token: String, platform: Platform) {
        Logging.d("$TAG.uploadUid")

        uidRepository.uploadUid(listOf(PlatformToken(token, platform.name)))
    }
}
