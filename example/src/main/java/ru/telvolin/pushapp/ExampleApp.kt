package ru.telvolin.pushapp

import android.app.Application
import android.content.Context
import android.content.Intent
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.sdk.PushSdkLogger
import ru.telvolin.push.sdk.PushUrlHandler

/**
 * The host app's part, and no more: it hands the SDK its context, name, icon and the user's
 * tokens, starts the SDK on the main thread, and passes on tokens, login, logout and pushes.
 * The push app chooses the SDK's backend in its settings: here the system property
 * `example.backend` gives it. WorkManager comes initialised, as the libraries' manifests do it
 * in an Android build.
 */
open class ExampleApp : Application(), PushSdkClient {

    lateinit var sdk: PushSdk
        private set

    private var idToken: String? = null

    /** The SDK's analytics events, by name, as the app's analytics would get them */
    val events = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        System.getProperty("example.backend")?.let { SettingsRepository.get(this).saveSdkHostName(it) }
        sdk = PushSdk.create(this)
        sdk.setAnalyticsEventListener { events += it.name }
    }

    /** From the push service (FCM) */
    fun onNewToken(token: String) = sdk.onNewFirebaseToken(token)

    /** From the push service (FCM): true when the SDK took the push */
    fun onMessageReceived(push: Intent): Boolean = sdk.onMessageReceived(push)

    fun login(idToken: String) {
        this.idToken = idToken
        sdk.onUserLogin(idToken)
    }

    fun logout() = sdk.onUserLogout()

    override val context: Context get() = this
    override val appName: String get() = "Push example"
    override val logger: PushSdkLogger = object : PushSdkLogger {
        override fun message(message: String) = println("  sdk: $message")
        override fun error(message: String) = println("  sdk error: $message")
    }
    override val iconId: Int? = android.R.drawable.ic_dialog_info
    override val iconColor: Int? = 0xFF1E88E5.toInt()
    override val handlers: List<PushUrlHandler>? = null

    override fun provideIdToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        idToken?.let(onSuccess) ?: onError("not logged in")

    override fun provideAccessToken(onSuccess: (String) -> Unit, error: (String) -> Unit) =
        idToken?.let { onSuccess("access-for-$it".take(64)) } ?: error("not logged in")

    override fun refreshFcmToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) = onError("no FCM here")

    override fun provideRoamingStatus(onSuccess: (Boolean) -> Unit, onError: (String) -> Unit) = onSuccess(false)

    override fun provideVideoPlayerIntent(): Intent? = null

    override fun handleLogout() {
        idToken = null
    }
}
