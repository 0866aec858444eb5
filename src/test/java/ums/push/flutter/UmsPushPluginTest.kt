/*
 * Tests UmsPushPlugin the way the Flutter engine calls it. A method call on channel
 * ums_push_android goes through a BinaryMessenger to the plugin, and the plugin's reply is stored
 * in an Answer. Calls made before initializeSdk answer an error. initializeSdk creates the SDK
 * client once, and later calls keep that client. The other tests check how token, login, logout,
 * message and emulation calls reach the SDK and the stub backend, and that unknown methods answer
 * notImplemented.
 */
package ums.push.flutter

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.telvolin.push.R
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.await
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.sdk.PushSdk
import java.util.UUID

/** Job M: the method calls Dart sends on channel ums_push_android, as the engine delivers them. */
@RunWith(RobolectricTestRunner::class)
class UmsPushPluginTest {

    /** What the plugin answered to one call. */
    private class Answer : MethodChannel.Result {
        /**
         * Set by success and stays null if the plugin answered in any other way.
         */
        var value: Any? = null
        /**
         * The error code and message are joined with a space, and the tests compare them as one
         * string.
         */
        var error: String? = null
        var notImplemented = false
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode $errorMessage" }
        override fun notImplemented() { notImplemented = true }
    }

    private val messenger = BinaryMessenger()
    /**
     * The plugin is attached when the test instance is built, so every call in a test reaches a
     * plugin already registered on this messenger.
     */
    private val plugin = UmsPushPlugin().apply { onAttachedToEngine(FlutterPluginBinding(TestHost.context, messenger)) }

    /**
     * Builds a MethodCall whose arguments are a map of the given pairs, and returns the Answer
     * that receives the plugin's reply.
     */
    private fun call(method: String, vararg arguments: Pair<String, Any?>) =
        Answer().also { messenger.invokeMethod("ums_push_android", MethodCall(method, mapOf(*arguments)), it) }

    /**
     * The host's part before Dart's first call: WorkManager, and the settings pointed at the
     * backend. A new process's work queue is empty: work queued by earlier tests is dropped.
     */
    private fun initializeSdk(vararg arguments: Pair<String, Any?> = arrayOf("appName" to "FlutterApp")): Answer {
        TestHost.prepare()
        return call("initializeSdk", *arguments)
    }

    private fun unique(prefix: String) = "$prefix-${UUID.randomUUID()}"

    /**
     * Looks only at FCM tokens among the backend's saved tokens.
     */
    private fun saved(token: String) = backend.tokens().values.any { it["FCM"] == token }

    /** The pushes' own notifications, without their group summaries. */
    private fun notifications() = shadowOf(TestHost.context.getSystemService(NotificationManager::class.java))
        .allNotifications.filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

    @Test
    fun `initializeSdk creates the SDK once, with the app's name, icon colour and drawable`() {
        val answer = initializeSdk(
            "appName" to "FlutterApp", "androidNotificationIconColor" to 0xFF2196F3, "androidNotificationIconDrawable" to "ic_icon_default"
        )

        // initializeSdk answers true on success.
        assertEquals(true, answer.value)
        val client = PushSdk.client as UmsPushSdkClient
        assertEquals("FlutterApp", client.appName)
        // The literal is too large for an Int, so the colour arrives as a Long. The client keeps
        // its 32-bit value, which is why the same literal is compared through toInt().
        assertEquals(0xFF2196F3.toInt(), client.iconColor)
        // The drawable name is resolved to its resource id in R.
        assertEquals(R.drawable.ic_icon_default, client.iconId)
        // A second call still answers true, but the first client stays, so its appName remains
        // FlutterApp.
        assertEquals(true, call("initializeSdk", "appName" to "Other").value)
        assertSame(client, PushSdk.client)
    }

    @Test
    fun `initializeSdk takes an icon colour that fits in an Integer, as a semi-transparent one does`() {
        // 0x7F2196F3 fits in an Int, so the colour arrives as an Integer rather than a Long, and
        // it must be accepted too.
        assertEquals(true, initializeSdk("androidNotificationIconColor" to 0x7F2196F3).value)
        assertEquals(0x7F2196F3, (PushSdk.client as UmsPushSdkClient).iconColor)
    }

    @Test
    fun `a bad argument or a call before initializeSdk answers an error`() {
        // Before initializeSdk, the call answers an error named after its method.
        assertEquals("UmsPushPluginError onNewFirebaseToken", call("onNewFirebaseToken", "fcmToken" to "t").error)
        // A colour that is not a number makes initializeSdk itself answer an error.
        assertEquals("UmsPushPluginError initializeSdk", initializeSdk("androidNotificationIconColor" to "blue").error)
        // After the failed initializeSdk, later calls still answer errors.
        assertEquals("UmsPushPluginError onUserLogin", call("onUserLogin", "idToken" to "t").error)
    }

    @Test
    fun `onNewFirebaseToken hands the token to the SDK, which uploads it after login`() {
        initializeSdk()
        val token = unique("fcm")
        call("onUserLogin", "idToken" to TestHost.idToken())

        assertEquals(true, call("onNewFirebaseToken", "fcmToken" to token).value)
        assertTrue(await { saved(token) })
        // getToken returns the FCM token that the plugin kept from the call.
        assertEquals(token, plugin.getToken(UmsPushSdkClient.TokenProvider.TokenType.Fcm))
        // Without the fcmToken argument, the call answers false.
        assertEquals(false, call("onNewFirebaseToken").value)
    }

    @Test
    fun `onUserLogin logs the user in with the id token and keeps both tokens for the SDK`() {
        initializeSdk()
        val token = unique("fcm")
        val idToken = TestHost.idToken()
        call("onNewFirebaseToken", "fcmToken" to token)
        // A one-second pause: before login, the token must not be uploaded.
        await(1000) { false }
        assertFalse(saved(token))

        assertEquals(true, call("onUserLogin", "accessToken" to "access", "idToken" to idToken).value)
        assertTrue(await { saved(token) })
        val answers = mutableListOf<String>()
        // The client hands back, through its success callbacks, the id token and the access token
        // given to onUserLogin, in call order.
        PushSdk.client!!.provideIdToken({ answers += it }, { answers += "error $it" })
        PushSdk.client!!.provideAccessToken({ answers += it }, { answers += "error $it" })
        assertEquals(listOf(idToken, "access"), answers)
        // Without idToken, the login answers false.
        assertEquals(false, call("onUserLogin", "accessToken" to "access").value)
    }

    @Test
    fun `onMessageReceived shows the push, or only reports it delivered when hidden`() {
        initializeSdk()
        shadowOf(TestHost.context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val shown = unique("shown")
        val hidden = unique("hidden")
        fun push(id: String) = mapOf("inform-id" to id, "title" to id, "text" to "text", "url" to "https://example.org/news")
        fun posted(id: String) = notifications().any { it.extras.getCharSequence("android.title") == id }
        fun delivered(id: String) = backend.callbacks().any { it.informId() == id }

        assertEquals(true, call("onMessageReceived", "bundle" to push(shown)).value)
        // hideNotification makes the call answer false and skip posting, yet the delivered
        // callback is still sent.
        assertEquals(false, call("onMessageReceived", "bundle" to push(hidden), "hideNotification" to true).value)
        assertTrue(await { posted(shown) && delivered(shown) && delivered(hidden) })
        assertFalse(posted(hidden))
        // Without a bundle argument, the call answers false.
        assertEquals(false, call("onMessageReceived").value)
    }

    @Test
    fun `emulatePush shows a test push, and the call is logged under the plugin's tag and method`() {
        initializeSdk()
        shadowOf(TestHost.context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val before = notifications().size
        // The counts are taken before the call, because earlier pushes may already be in the
        // shadow and in the backend.
        val callbacks = backend.callbacks().size
        TestHost.cacheSamplePicture()
        // Logs are cleared so that only this call's entries are matched.
        ShadowLog.clear()

        assertEquals(true, call("emulatePush", "withVideo" to false).value)
        // its delivered callback too, which the SDK sends after showing it
        assertTrue(await { notifications().size > before && backend.callbacks().size > callbacks })
        // The tag holds the plugin's tag and the method name, each followed by a number. The
        // pattern accepts any digits in those places.
        val tag = Regex("UMS_FLUTTER_PLUGIN:\\d+ UmsPushPlugin.onMethodCall:\\d+")
        assertTrue(ShadowLog.getLogs().any { it.msg == "UmsPushPlugin.onMethodCall emulatePush" && tag.matches(it.tag) })
    }

    @Test
    fun `onUserLogout forgets the user's tokens and deletes the uploaded ones`() {
        initializeSdk()
        val token = unique("fcm")
        call("onUserLogin", "accessToken" to "access", "idToken" to TestHost.idToken())
        call("onNewFirebaseToken", "fcmToken" to token)
        assertTrue(await { saved(token) })

        assertEquals(true, call("onUserLogout").value)
        assertTrue(await { !saved(token) })
        // Logout clears both the id token and the access token kept by the plugin.
        assertNull(plugin.getToken(UmsPushSdkClient.TokenProvider.TokenType.Id))
        assertNull(plugin.getToken(UmsPushSdkClient.TokenProvider.TokenType.Access))
    }

    @Test
    fun `an unknown method answers notImplemented`() {
        // getPlatformVersion is not one of the plugin's methods, and it needs no initializeSdk to
        // be answered.
        assertTrue(call("getPlatformVersion").notImplemented)
    }
}
