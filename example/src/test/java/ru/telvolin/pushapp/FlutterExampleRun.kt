package ru.telvolin.pushapp

import android.app.Application
import android.app.NotificationManager
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import stubs.backend.PushBackend
import ums.push.flutter.UmsPushPlugin

/**
 * Plays the Flutter engine's part for the SDK's Flutter plugin under Robolectric: attaches
 * UmsPushPlugin to a binding and sends it the method calls Dart sends on channel
 * ums_push_android, printing each answer and what the SDK did at the stand-in backend. The plugin
 * is the SDK's client here, so the app does not create the SDK itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FlutterExampleRun.DeviceApp::class)
class FlutterExampleRun {

    /** A Flutter app on this "device": WorkManager is there before the app starts, as on a phone. */
    class DeviceApp : Application() {
        override fun onCreate() {
            super.onCreate()
            Device.startWorkManager(this)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val backend = PushBackend.start()
    private val messenger = BinaryMessenger()
    private var printed = 0

    @Test
    fun run() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // the push app's settings choose the SDK's backend
        SettingsRepository.get(app).saveSdkHostName(backend.baseUrl())
        UmsPushPlugin().onAttachedToEngine(FlutterPluginBinding(app, messenger))
        println("== the engine attached UmsPushPlugin; backend at ${backend.baseUrl()}")

        send("initializeSdk", "appName" to "Flutter example", "androidNotificationIconColor" to "#1E88E5")
        send("initializeSdk", "appName" to "Flutter example", "androidNotificationIconColor" to 0xFF1E88E5,
            "androidNotificationIconDrawable" to "ic_icon_default")
        send("initializeSdk", "appName" to "Ignored: the SDK exists")
        send("onNewFirebaseToken", "fcmToken" to "flutter-fcm-token")
        send("onUserLogin", "accessToken" to "flutter-access-token", "idToken" to Device.idToken())
        println("   tokens the backend holds: ${backend.tokens()}")
        send("onMessageReceived", "bundle" to push("flutter-1", "Shown"))
        send("onMessageReceived", "bundle" to push("flutter-2", "Hidden"), "hideNotification" to true)
        send("emulatePush", "withVideo" to false)
        println("== notifications posted")
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            val summary = if (it.isGroupSummary()) " (group summary)" else ""
            println("   [${it.channelId}] ${it.extras.getCharSequence("android.title")}: ${it.extras.getCharSequence("android.text")}$summary")
        }
        send("onUserLogout")
        println("   tokens the backend holds: ${backend.tokens()}")
        send("getPlatformVersion")
        backend.stop()
    }

    private fun push(id: String, title: String) =
        mapOf("inform-id" to id, "title" to title, "text" to "A push from Dart", "url" to "https://example.org/news")

    /** Sends one method call as Dart would, prints the answer, lets the app run, prints the requests it made. */
    private fun send(method: String, vararg arguments: Pair<String, Any?>) {
        println("== $method ${arguments.toMap()}")
        messenger.invokeMethod("ums_push_android", MethodCall(method, arguments.toMap()), object : MethodChannel.Result {
            override fun success(result: Any?) = println("   answer: $result")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                println("   error: $errorCode $errorMessage ($errorDetails)")
            override fun notImplemented() = println("   notImplemented")
        })
        Device.run(app)
        backend.requests().drop(printed).forEach { println("   backend got: ${it.take(300)}") }
        printed = backend.requests().size
    }

}
