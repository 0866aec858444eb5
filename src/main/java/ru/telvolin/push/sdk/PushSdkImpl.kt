/*
 * Acts as the SDK's entry point: it routes incoming push intents, token updates and login or
 * logout calls into a single event queue on the injected push-notification presenter. The
 * constructor fills the late-initialised repositories through the injector, then sets up MPS,
 * notification channels and a settings upload, and uploads the installation id once if it has not
 * been sent yet. Incoming messages go through definePushHandler, which classifies them, tags the
 * intent with extras and enqueues it. Token callbacks are dropped when the same token is already
 * stored and uploaded. Every public entry point first checks that injection populated all
 * repositories.
 */
package ru.telvolin.push.sdk

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.telvolin.components.domain.model.Command
import ru.telvolin.components.domain.model.PushCommand
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.utils.extentions.isWebViewAvailable
import ru.telvolin.components.utils.extentions.waitForIdToken
import ru.telvolin.push.data.domain.event.SdkEvent
import ru.telvolin.push.data.model.MessageType
import ru.telvolin.push.data.model.PlatformToken
import ru.telvolin.push.data.model.PushHandler
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.metrica.PushSdkEventListener
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.mps.service.core.MpsMessaging
import ru.telvolin.push.presentation.notification.presenter.NotificationContract
import ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver
import ru.telvolin.push.repeater.domain.receivers.ScreenOnReceiver
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker
import ru.telvolin.push.repository.settings.NotificationSettingsRepository
import ru.telvolin.push.repository.token.TokensRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.utils.ActivityObserver
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.NotificationHelper
import ru.telvolin.push.utils.emulatePushIntent
import ru.telvolin.push.utils.emulateSilentPushIntent
import ru.telvolin.push.utils.millisToPushDate
import ru.telvolin.push.utils.extensions.application
import ru.telvolin.push.utils.extensions.defaultExceptionHandler
import ru.telvolin.push.utils.extensions.getMsisdn
import ru.telvolin.push.utils.extensions.isHiddenNotification
import ru.telvolin.push.utils.extensions.isNotSdkPush
import ru.telvolin.push.utils.extensions.putCommand
import ru.telvolin.push.utils.extensions.putPushType
import ru.telvolin.push.utils.extensions.resolvePushType
import ru.telvolin.push.utils.extensions.tryExtractAppCommand
import ru.telvolin.push.utils.extensions.tryExtractContact
import ru.telvolin.push.utils.extensions.tryExtractSdkCommand

/**
 * Kept by name so code shrinking leaves it in place for callers that look the class up.
 */
@Keep
class PushSdkImpl(
    private val appContext: Context,
) : PushSdk {

    /**
     * Set by SdkInjector.inject in init; reading any lateinit field before that throws, which is
     * why isInitialized guards the public methods.
     */
    lateinit var uidRepository: UidRepository

    lateinit var pushNotification: NotificationContract.PushNotification

    lateinit var tokensRepository: TokensRepository

    lateinit var pushSdkEventPublisher: PushSdkEventPublisher

    lateinit var notificationSettingsRepository: NotificationSettingsRepository

    /**
     * Stays null unless MPS is enabled in initMps, so the MPS calls below become no-ops.
     */
    private var mpsMessaging: MpsMessaging? = null

    companion object {
        private const val TAG = "PushSdkImpl"
    }

    init {
        // Must run first: initNotificationChannels and the uid upload below read the injected
        // repositories.
        SdkInjector.inject(this)
        Logging.d("PushSdkImpl DI is finished")

        initMps()
        initNotificationChannels()

        // The uid upload sends only FCM and MPS tokens; HMS and id tokens are not part of it. If
        // the stored bundle is null or holds neither token, nothing is uploaded and the check
        // repeats on the next construction.
        if (PushSdk.isUidUploadingEnabled && !checkWeHaveUploadedUid()) {
            PushSdk.log("Installation Id has not been uploaded yet")
            tokensRepository.get()?.let { bundle ->
                val platformTokens = mutableListOf<PlatformToken>()
                bundle.fcmToken?.data?.let { platformTokens.add(PlatformToken(it, "FCM")) }
                bundle.mpsToken?.data?.let { platformTokens.add(PlatformToken(it, "MPS")) }

                if (platformTokens.isNotEmpty()) {
                    uidRepository.uploadUid(platformTokens)
                }
            }
        }

        // The observer calls registerPushOnTopFeature, so alarms, periodic work and the screen-on
        // receiver are set up from activity lifecycle events rather than at construction.
        appContext.application?.registerActivityLifecycleCallbacks(ActivityObserver(::registerPushOnTopFeature))
    }

    private fun checkWeHaveUploadedUid(): Boolean {
        Logging.d("$TAG.checkWeHaveUploadedUid")
        return uidRepository.isUploaded
    }

    private fun initMps() {
        if (PushSdk.isMpsEnabled) {
            mpsMessaging = MpsMessaging.getInstance()
        }
    }

    /**
     * A failure to create channels is only logged, so the settings upload below still runs.
     */
    private fun initNotificationChannels() {
        try {
            NotificationHelper.createNotificationChannels(appContext)
        } catch (th: Throwable) {
            Logging.e("Can't create Notification Channels")
        }

        // Chooses between uploading through a remote worker and the repository's direct upload,
        // based on the global flag.
        if (PushSdk.useRemoteWorker) {
            notificationSettingsRepository.uploadSettingsWithRemoteWorker()
        } else {
            notificationSettingsRepository.uploadSettings()
        }
    }

    /**
     * Returns true when nothing is stored, the stored token differs, or it was not yet uploaded.
     * For stored "abc" that is already uploaded, "abc" gives false and "abd" gives true. A
     * repository exception is logged and yields false, so the token is not enqueued.
     */
    private fun isFcmTokenUnique(token: String) = runCatching {
        tokensRepository.get()?.fcmToken?.let {
            (it.data != token || !it.isUploaded)
        } ?: true
    }.onFailure(Logging::e).getOrDefault(false)

    /**
     * Same rule as isFcmTokenUnique, applied to the stored HMS token.
     */
    private fun isHmsTokenUnique(token: String) = runCatching {
        tokensRepository.get()?.hmsToken?.let {
            (it.data != token || !it.isUploaded)
        } ?: true
    }.onFailure(Logging::e).getOrDefault(false)

    /**
     * Same rule as isFcmTokenUnique, applied to the stored id token; onUserLogin uses it.
     */
    private fun isIdTokenUnique(token: String) = runCatching {
        tokensRepository.get()?.idToken?.let {
            (it.data != token || !it.isUploaded)
        } ?: true
    }.onFailure(Logging::e).getOrDefault(false)

    /**
     * True only when all five injected fields are set; a false result is logged each time it is
     * checked.
     */
    private fun isInitialized() = (::uidRepository.isInitialized
        && ::pushNotification.isInitialized
        && ::tokensRepository.isInitialized
        && ::pushSdkEventPublisher.isInitialized
        && ::notificationSettingsRepository.isInitialized).also {
        if (!it) {
            Logging.e("PushSdkImpl is not initialized")
        }
    }

    /**
     * Same rule as isFcmTokenUnique, applied to the stored MPS token.
     */
    private fun isMpsTokenUnique(token: String) = runCatching {
        tokensRepository.get()?.mpsToken?.let {
            (it.data != token || !it.isUploaded)
        } ?: true
    }.onFailure(Logging::e).getOrDefault(false)

    private fun logSilentPush(bundle: Bundle) {
        val map = mutableMapOf<String, Any>()
        bundle.keySet().forEach {
            val key = it.lowercase()
            if (!key.contains("google")) {
                map[it] = bundle.getString(it, "")
            }
        }
        if (map.isNotEmpty()) {
            map["time"] = System.currentTimeMillis()
            PushSdk.log(JSONObject(map).toString())
        }
    }

    private fun notifyMpsOnUserLogin() {
        mpsMessaging?.onUserLogin()
    }

    /**
     * Contact pushes are not shown as-is; a fresh intent carrying only the message type and
     * contact is queued.
     */
    private fun onContactPush(contact: String) {
        val intent = Intent()
        intent.putExtra("KEY_MESSAGE_TYPE", MessageType.Contact)
        intent.putExtra("KEY_CONTACT", contact)
        pushNotification.enqueueEvent(SdkEvent.Next(intent))
    }

    /**
     * Silent SDK commands are converted to a Command and queued as their own event instead of the
     * original intent.
     */
    private fun onSilentPush(command: PushCommand) {
        val intent = Intent()
        intent.putExtra("KEY_MESSAGE_TYPE", MessageType.Command)
        intent.putCommand(Command.createFrom(command))
        pushNotification.enqueueEvent(SdkEvent.Next(intent))
    }

    private fun registerPushOnTopFeature() {
        AlarmSignalReceiver.schedule(appContext)
        OnTopPeriodicWorker.schedule(appContext)

        registerScreenOnHandler()
    }

    /**
     * runCatching swallows registration failures. On Android 13 and above a receiver needs an
     * export flag; the screen-on broadcast comes from the system, so it still reaches a
     * not-exported receiver.
     */
    private fun registerScreenOnHandler() = runCatching {
        val receiver = ScreenOnReceiver()
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter)
        }
    }

    /**
     * Queues the token for upload only when isFcmTokenUnique accepts it; otherwise it logs the
     * rejection.
     */
    private fun uploadFcmToken(token: String) {
        PushSdk.log("$TAG.uploadFcmToken ${TokensBundle.getFormatted(token)}")
        if (isFcmTokenUnique(token)) {
            val intent = Intent()
            intent.putExtra("KEY_MESSAGE_TYPE", MessageType.FcmToken)
            intent.putExtra("KEY_FCM_TOKEN", token)
            Logging.d("Enqueue fcmToken ${TokensBundle.getFormatted(token)} to PushNotification")
            pushNotification.enqueueEvent(SdkEvent.Next(intent))
        } else {
            Logging.d(" -> The same fcmToken was rejected")
        }
    }

    private fun uploadHmsToken(token: String) {
        PushSdk.log("$TAG.uploadHmsToken ${TokensBundle.getFormatted(token)}")
        if (isHmsTokenUnique(token)) {
            val intent = Intent()
            intent.putExtra("KEY_MESSAGE_TYPE", MessageType.HmsToken)
            intent.putExtra("KEY_HMS_TOKEN", token)
            Logging.d("Enqueue hmsToken ${TokensBundle.getFormatted(token)} to PushNotification")
            pushNotification.enqueueEvent(SdkEvent.Next(intent))
        } else {
            Logging.d(" -> The same hmsToken was rejected")
        }
    }

    private fun uploadMpsToken(token: String) {
        PushSdk.log("$TAG.uploadMpsToken ${TokensBundle.getFormatted(token)}")
        if (isMpsTokenUnique(token)) {
            val intent = Intent()
            intent.putExtra("KEY_MESSAGE_TYPE", MessageType.MpsToken)
            intent.putExtra("KEY_MPS_TOKEN", token)
            Logging.d("Enqueue mpsToken ${TokensBundle.getFormatted(token)} to PushNotification")
            pushNotification.enqueueEvent(SdkEvent.Next(intent))
        } else {
            Logging.d(" -> The same mpsToken was rejected")
        }
    }

    /**
     * Reads the repository's stored flag rather than querying the system notification manager.
     */
    override fun areNotificationsEnabled(): Boolean =
        notificationSettingsRepository.areSdkNotificationsEnabled

    override fun definePushHandler(messageIntent: Intent): PushHandler {
        Logging.d("$TAG.definePushHandler")
        // Returns an Error handler instead of throwing, so onMessageReceived maps it to false.
        if (!isInitialized()) return PushHandler.Error(RuntimeException("PushSdk not initialized"))

        // An intent without extras cannot be classified and is reported as Unknown without being
        // enqueued.
        val messageExtras = messageIntent.extras ?: return PushHandler.Unknown
        // Записываем msisdn в intent extras, оставляя только первые 10 символов номера
        val msisdn = messageExtras.getMsisdn().take(10)
        // The msisdn extra is written before any branch, so every later path, including App, sees
        // it. A 12-character value is stored as its first 10 characters.
        messageIntent.putExtra("msisdn", msisdn)

        /*
        Если пуш является SDK-командой,
        то отправляем ее на обработку в SDK и не оповещаем приложение
         */
        val appCommand = messageExtras.tryExtractAppCommand()
        // App commands are checked before SDK commands and returned to the caller without
        // enqueueing anything.
        if (appCommand != null) {
            return PushHandler.App(appCommand)
        }
        val sdkCommand = messageExtras.tryExtractSdkCommand()
        if (sdkCommand != null) {
            onSilentPush(sdkCommand)
            return PushHandler.Sdk
        }

        /*
        Проверяем, что пуш не относится к SDK
         */
        if (messageExtras.isNotSdkPush()) return PushHandler.Unknown

        /*
        Проверяем, содержит ли пуш контакт абонента
         */
        messageExtras.tryExtractContact()?.let { contact ->
            onContactPush(contact)
            return PushHandler.Sdk
        }

        // Hidden notifications are still enqueued below but reported as Unknown, so
        // onMessageReceived returns false for them.
        val (messageType, currentHandler) = if (messageExtras.isHiddenNotification()) {
            MessageType.HiddenNotification to PushHandler.Unknown
        } else {
            MessageType.Push to PushHandler.Sdk
        }
        val pushType = messageExtras.resolvePushType(appContext)

        // The presenter reads these extras from the original intent, which is queued as-is rather
        // than copied.
        messageIntent.putExtra("KEY_MESSAGE_TYPE", messageType)
        messageIntent.putExtra("is-orig", true)
        messageIntent.putExtra("date", millisToPushDate())
        messageIntent.putExtra("lifetime", NotificationHelper.getNotificationLifetime())
        messageIntent.putPushType(pushType)

        Logging.d("Enqueue Message to PushNotification")
        pushNotification.enqueueEvent(SdkEvent.Next(messageIntent))

        return currentHandler
    }

    override fun emulatePush(withVideo: Boolean) {
        // The emulated intent goes through the same path as a real message, so it needs an
        // initialised SDK too.
        val message = emulatePushIntent(withVideo)
        onMessageReceived(message)
    }

    override fun emulateSilentPush() {
        val message = emulateSilentPushIntent()
        onMessageReceived(message)
    }

    override val version = "2.0.0.rc07"

    /**
     * FCM is always reported as supported; HMS and MPS follow the global flags.
     */
    override fun isFeatureSupported(feature: PushSdkFeature) = when (feature) {
        PushSdkFeature.FCM -> true
        PushSdkFeature.HMS -> PushSdk.isHmsEnabled
        PushSdkFeature.MPS -> PushSdk.isMpsEnabled
        // UNC needs an available WebView. The stored WebView-disabled setting is read only when
        // settings are enabled; otherwise that setting cannot turn UNC off.
        PushSdkFeature.UNC ->
            appContext.isWebViewAvailable() &&
                !(
                    PushSdk.isSettingsEnabled &&
                        SettingsRepository.get(appContext).readWebViewDisabled()
                    )
    }

    override fun onMessageReceived(messageIntent: Intent): Boolean {
        Logging.d("$TAG.onMessageReceived")
        // The when is exhaustive over PushHandler; only Sdk means the SDK consumed the message.
        return when (definePushHandler(messageIntent)) {
            PushHandler.Sdk -> true
            is PushHandler.App, is PushHandler.Error, PushHandler.Unknown -> false
        }
    }

    override fun onNewFirebaseToken(fcmToken: String) {
        PushSdk.log("$TAG.onNewFirebaseToken ${TokensBundle.getFormatted(fcmToken)}")
        // An empty token or a missing injection is ignored silently, after the call has been
        // logged.
        if (isInitialized() && fcmToken.isNotEmpty()) {
            uploadFcmToken(fcmToken)
        }
    }

    override fun onNewHmsToken(hmsToken: String) {
        // Unlike the FCM callback, this logs only after the initialisation and non-empty checks
        // pass.
        if (isInitialized() && hmsToken.isNotEmpty()) {
            PushSdk.log("$TAG.onNewHmsToken ${TokensBundle.getFormatted(hmsToken)}")
            uploadHmsToken(hmsToken)
        }
    }

    override fun onNewMpsToken(mpsToken: String) {
        if (isInitialized() && mpsToken.isNotEmpty()) {
            PushSdk.log("$TAG.onNewMpsToken ${TokensBundle.getFormatted(mpsToken)}")
            uploadMpsToken(mpsToken)
        }
    }

    override fun onTokensReady() {
        Logging.d("$TAG.onTokensReady")
        // A new scope is created on each call. With SupervisorJob plus the default handler, a
        // failure in this coroutine is handled and does not propagate to the caller.
        val defaultScope = CoroutineScope(SupervisorJob() + defaultExceptionHandler)
        defaultScope.launch {
            // Nothing happens if no client is registered or waitForIdToken yields null.
            val client = PushSdk.client ?: return@launch
            val idToken = client.waitForIdToken()
            if (idToken != null) onUserLogin(idToken)
        }
    }

    override fun onUserLogin(idToken: String) {
        Logging.d("$TAG.onUserLogin with ${TokensBundle.getFormatted(idToken)}")
        if (isInitialized() && idToken.isNotEmpty()) {
            // A duplicate id token is not re-sent, but the uid storage call and the MPS
            // notification below still run.
            if (isIdTokenUnique(idToken)) {
                val intent = Intent()
                intent.putExtra("KEY_MESSAGE_TYPE", MessageType.Login)
                intent.putExtra("KEY_ID_TOKEN", idToken)
                Logging.d("Enqueue idToken ${TokensBundle.getFormatted(idToken)} to PushNotification")
                pushNotification.enqueueEvent(SdkEvent.Next(intent))
            } else {
                Logging.d(" -> The same idToken was rejected")
            }
            // Runs only for a non-empty token on an initialised SDK, whether or not the token was
            // queued.
            uidRepository.onStorageCreated()
            notifyMpsOnUserLogin()
        }
    }

    override fun onUserLogout() {
        Logging.d("$TAG.onUserLogout")
        if (!isInitialized()) return

        // The logout event is queued before the client's handleLogout runs.
        val intent = Intent()
        intent.putExtra("KEY_MESSAGE_TYPE", MessageType.Logout)
        Logging.d("Enqueue logOut to PushNotification")
        pushNotification.enqueueEvent(SdkEvent.Next(intent))

        PushSdk.client?.handleLogout()
    }

    override fun setAnalyticsEventListener(pushSdkEventListener: PushSdkEventListener) {
        // If injection has not set the publisher, the listener is dropped without any error.
        if (::pushSdkEventPublisher.isInitialized) {
            pushSdkEventPublisher.setListener(pushSdkEventListener)
        }
    }
}
