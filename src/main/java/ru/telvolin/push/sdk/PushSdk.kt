package ru.telvolin.push.sdk

import android.content.Intent
import android.webkit.WebView
import androidx.annotation.Keep
import ru.telvolin.components.di.InjectorStore
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.utils.extentions.isRunningInMainProcess
import ru.telvolin.components.utils.extentions.isWebViewAvailable
import ru.telvolin.push.data.model.PushHandler
import ru.telvolin.push.di.NspkInjector
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.metrica.PushSdkEventListener
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.checkRunningOnMainThread

/**
 * Call [PushSdk.create] method to start using the PushSDK.
 * Interface contains api for working with push notifications:
 *
 * - emulating receiving push notifications;
 * - parsing and processing tokens;
 * - processing callback from MPS push service;
 * - authorization/unauthorization user;
 * - version information;
 * - pushes and tokens statistics.
 */
@Keep
interface PushSdk {

    @Keep
    companion object {

        @Keep
        internal val useRemoteWorker: Boolean = false

        @Keep
        internal var isLoggingEnabled: Boolean = false

        @Keep
        internal var isUidUploadingEnabled = true

        @Keep
        internal var isSettingsEnabled = false

        @Keep
        internal var isHmsEnabled = false

        @Keep
        internal var isMpsEnabled = false

        @Keep
        internal val isPushOnTopEnabled = true

        /**
         * Marked volatile so reads in log and err on other threads see the client written by
         * create. It stays null until create succeeds.
         */
        @Volatile
        @Keep
        internal var client: PushSdkClient? = null

        /**
         * Method is used to support legacy displaying for fullscreen pushes which uses popup windows
         *
         */
        @Keep
        internal var supportFullscreenApiInOwnWindow: Boolean = false

        /**
         * Sdk initialise method. It must be called on the main thread.
         *
         * @param sdkClient sdk client implemented by [PushSdkClient] interface.
         * @return ready to use sdk implemetation.
         */
        @Keep
        @JvmStatic
        fun create(sdkClient: PushSdkClient): PushSdk {

            // Checked before the main-thread check, so a call from a secondary process never
            // throws; it gets PushSdkStub, and no client, settings flags or injectors are set up
            // there.
            if (!sdkClient.context.isRunningInMainProcess()) return PushSdkStub
            // The check runs before any companion state is written, so a failed call leaves the
            // flags and client unchanged.
            if (!checkRunningOnMainThread()) {
                throw RuntimeException("PushSdk must be initialized on the Main thread")
            }

            isSettingsEnabled = SettingsRepository.get(sdkClient.context).isEnabled()

            val packageName = sdkClient.context.packageName
            // Prefix matching ignores case, so a suffixed package such as "ru.telvolin.pushapp.beta"
            // also enables logging. All other packages keep logging off.
            isLoggingEnabled = packageName.startsWith("ru.telvolin.pushapp", ignoreCase = true) ||
                    packageName.startsWith("ru.telvolin.pushsdkclient", ignoreCase = true) ||
                    packageName.startsWith("ru.telvolin.mymts.debug", ignoreCase = true) ||
                    packageName.startsWith("dev.barabu.flutter.method_channel", ignoreCase = true)

            // Only packages starting with "ru.telvolin.pushapp" (any case) leave this false; every
            // other host app gets the own-window fullscreen support.
            supportFullscreenApiInOwnWindow = !packageName.startsWith("ru.telvolin.pushapp", ignoreCase = true)
            // Checked first so the static WebView call is skipped on devices where WebView is not
            // available.
            if (isLoggingEnabled && sdkClient.context.isWebViewAvailable()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // Assigned before the components are set up, so from here on log and err also reach
            // the client's logger.
            client = sdkClient
            SdkInjector.setupSdkComponent(sdkClient.context)
            InjectorStore.registerInjector(NspkInjector.INJECTOR_NAME, NspkInjector())

            // The application context is passed so the implementation never holds on to an
            // Activity or other short-lived context.
            return PushSdkImpl(sdkClient.context.applicationContext)
        }

        /**
         * Any exception from the client logger or Logging is caught and returned as a Result, so
         * logging never breaks the caller. With a null client, only Logging is used.
         */
        @Keep
        internal fun log(message: String) = runCatching {
            client?.logger?.message(message)
            Logging.d(message)
        }

        @Keep
        internal fun err(message: String) = runCatching {
            client?.logger?.error(message)
            Logging.e(message)
        }

    }

    /**
     * Get current PushSdk version
     */
    @get:Keep
    val version: String

    /**
     * Use this method to set analytics listener in Push Sdk. All analytic events will come here
     */
    @Keep
    fun setAnalyticsEventListener(listener: PushSdkEventListener)

    /**
     * Method is used to check if [PushSdkFeature] is supported and enabled.
     * @return true - feature is enabled / false - feature is not enabled
     */
    @Keep
    fun isFeatureSupported(feature: PushSdkFeature): Boolean

    /**
     * Method is used to notify SDK when firebase token was changed.
     *
     * @param firebaseToken new firebase token.
     */
    @Keep
    fun onNewFirebaseToken(firebaseToken: String)

    /**
     * Method is used to notify SDK when HMS token is ready.
     *
     * @param hmsToken new HMS token.
     */
    @Keep
    fun onNewHmsToken(hmsToken: String)

    @Keep
    fun onTokensReady()

    /**
     * Method is used to notify SDK when MPS token is available
     *
     * @param mpsToken new MPS token.
     */
    @Keep
    fun onNewMpsToken(mpsToken: String)

    /**
     * Method is used to notify SDK when some callback from MPS came.
     *
     * @param intent intent that contains push information.
     */
    @Keep
    fun onMessageReceived(intent: Intent): Boolean

    /**
     * Method is used to notify SDK when the user is authorised.
     *
     * @param userId user id.
     */
    @Keep
    fun onUserLogin(userId: String)

    /**
     * Method is used to notify SDK when the user is logged out from system.
     */
    @Keep
    fun onUserLogout()

    /**
     * Create push notificatin of chosen [PushContentType]. Used for emulation push request.
     * @param intent intent which contains information about push template.
     * @return [PushHandler] of chosen template.
     */
    @Keep
    fun definePushHandler(intent: Intent): PushHandler

    /**
     * Method is used to emit push notification for testing purposes.
     *
     * @param isImportant Set true to get a push with a video attachment.
     */
    @Keep
    fun emulatePush(isImportant: Boolean)

    /**
     * Method is used to emit silent push notification for testing purposes.
     */
    @Keep
    fun emulateSilentPush()

    /**
     * Method is used to check if the notifications are enabled in system settings.
     *
     * @return true if the notifications are enabled in system settings or false otherwise.
     */
    @Keep
    fun areNotificationsEnabled(): Boolean
}
