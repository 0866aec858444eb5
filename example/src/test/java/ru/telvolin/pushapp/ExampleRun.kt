package ru.telvolin.pushapp

import android.app.Activity
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.webview.WebViewApkSettings
import java.io.File

/**
 * Starts the example app under Robolectric (the Android host here) against the stand-in backend,
 * plays the push service's and the user's part, and prints what the SDK did. Input, as system
 * properties: example.fcmToken, example.idToken (a JWT; one valid for an hour when empty),
 * example.pushes (a JSON payload file, or a folder of them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleRun.DeviceApp::class, shadows = [WebViewApkSettings::class], instrumentedPackages = ["androidx.webkit"])
class ExampleRun : WithBackend() {

    /** The app on this "device": WorkManager is there before the app starts, as on a phone. */
    class DeviceApp : ExampleApp() {
        override fun onCreate() {
            Device.startWorkManager(this)
            super.onCreate()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as ExampleApp

    private var printed = 0

    @Test
    fun run() {
        // the device: the user allows notifications, and it has a WebView
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        println("== the app started the SDK ${app.sdk.version} against ${backend.baseUrl()}")
        step("a new FCM token") { app.onNewToken(System.getProperty("example.fcmToken") ?: "example-fcm-token") }
        step("the user logs in") { app.login(System.getProperty("example.idToken").orEmpty().ifEmpty { Device.idToken() }) }
        println("   tokens the backend holds: ${backend.tokens()}")
        pushFiles().forEach { file ->
            val payload = JSONObject(file.readText())
            val push = Intent().apply {
                payload.keys().forEach { key -> (payload.get(key) as? Boolean)?.let { putExtra(key, it) } ?: putExtra(key, payload.getString(key)) }
            }
            step("a push from ${file.name}") { println("   the SDK took it: ${app.onMessageReceived(push)}") }
        }
        printNotifications()
        tapNotifications()
        swipeNotification()
        println("   callbacks the backend holds: ${backend.callbacks().map { "${it.informId()}: ${it.status()}" }}")
        // the SDK arms its on-top triggers when the app first goes to the background; between 8
        // and 21 o'clock each trigger shows the cached on-top pushes again ("Push on top [id]")
        step("the user leaves the app, later the screen turns on") {
            Robolectric.buildActivity(Activity::class.java).setup().pause()
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        }
        step("the user logs out") { app.logout() }
        println("   tokens the backend holds: ${backend.tokens()}")
    }

    private fun pushFiles(): List<File> {
        val path = File(System.getProperty("example.pushes") ?: "pushes")
        return if (path.isDirectory) path.listFiles { f -> f.name.endsWith(".json") }!!.sorted() else listOf(path)
    }

    /** Does [action], lets the app's main thread and background work run, and prints the requests it made. */
    private fun step(title: String, action: () -> Unit) {
        println("== $title")
        action()
        Device.run(app)
        val requests = backend.requests()
        requests.drop(printed).forEach { println("   backend got: ${it.take(300)}") }
        printed = requests.size
    }

    private fun printNotifications() {
        val manager = app.getSystemService(NotificationManager::class.java)
        println("== notifications posted")
        shadowOf(manager).allNotifications.forEach { n ->
            val extras = n.extras
            println("   [${n.channelId}]${if (n.isGroupSummary()) " (group summary)" else ""} ${extras.getCharSequence("android.title")}: ${extras.getCharSequence("android.text")}" +
                " (actions: ${n.actions?.joinToString { it.title } ?: "none"})")
        }
    }

    /** Taps each notification and each of its actions as the user would, and prints the screens they open. */
    private fun tapNotifications() {
        val manager = app.getSystemService(NotificationManager::class.java)
        shadowOf(manager).allNotifications.filter { !it.isGroupSummary() }.forEach { n ->
            val taps = listOfNotNull(n.contentIntent?.let { "tap" to it }) + n.actions.orEmpty().map { it.title to it.actionIntent }
            taps.forEach { (what, intent) ->
                step("$what on \"${n.extras.getCharSequence("android.title")}\"") {
                    Device.open(app, intent).forEach { println("   opens $it") }
                }
            }
        }
    }

    /** Swipes the first notification away, as the user would: the SDK's receiver gets its delete intent. */
    private fun swipeNotification() {
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.first { !it.isGroupSummary() }
        step("swipe \"${n.extras.getCharSequence("android.title")}\" away") { n.deleteIntent.send() }
        println("   analytics events the app got: ${app.events}")
    }

}
