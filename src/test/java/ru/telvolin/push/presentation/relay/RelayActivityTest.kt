/*
 * Checks where a tap on each kind of SDK notification leads. tap fires the contentIntent or action
 * intent and follows RelayActivity to the screen it starts. Fake target activities are registered
 * with intent filters in the shadow PackageManager so that implicit intents resolve. The WebView
 * system feature and a settings switch decide the Web mode. Besides the opened intent, the tests
 * wait for the backend's "open" or "delivered" callback and for the tap or swipe analytics event.
 */
package ru.telvolin.push.presentation.relay

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.nspk.presentation.NspkActivity
import ru.telvolin.push.TestHost
import ru.telvolin.push.di.NspkInjector
import ru.telvolin.push.metrica.PushSdkEvent
import ru.telvolin.push.presentation.alert.AlertActivity
import ru.telvolin.push.presentation.browser.SdkWebActivity
import ru.telvolin.push.presentation.notification.Pushes.allowNotifications
import ru.telvolin.push.presentation.notification.Pushes.await
import ru.telvolin.push.presentation.notification.Pushes.awaitCallback
import ru.telvolin.push.presentation.notification.Pushes.awaitPosted
import ru.telvolin.push.presentation.notification.Pushes.context
import ru.telvolin.push.presentation.notification.Pushes.notifications
import ru.telvolin.push.presentation.notification.Pushes.push
import ru.telvolin.push.presentation.notification.Pushes.settle
import ru.telvolin.push.presentation.notification.Pushes.tap

/** Taps and swipes on the SDK's notifications: what their own PendingIntents open. */
@RunWith(RobolectricTestRunner::class)
class RelayActivityTest {

    /**
     * Each test instance gets its own list, filled by the listener that sdk() sets.
     */
    private val events = mutableListOf<PushSdkEvent>()
    private val packages get() = shadowOf(context.packageManager)

    private fun sdk() = TestHost.create().also {
        it.setAnalyticsEventListener { event -> events += event }
        allowNotifications()
    }

    /**
     * The component is added only if it is absent, then given the filter so implicit intents
     * resolve to it.
     */
    private fun addActivity(component: ComponentName, filter: IntentFilter) {
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, filter)
    }

    /**
     * An activity needs CATEGORY_DEFAULT to match an implicit intent passed to startActivity;
     * without it the fake targets would not resolve.
     */
    private fun viewFilter(scheme: String) = IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme(scheme)
    }

    @Test
    fun `App mode opens the deep link's activity, sends the opened callback and the tap event`() {
        val promo = ComponentName("com.example.shop", "com.example.shop.PromoActivity")
        addActivity(promo, viewFilter("shopapp"))
        val sdk = sdk()
        // The link's scheme matches only the fake PromoActivity registered above.
        sdk.onMessageReceived(push("inform-id" to "tap-app-1", "title" to "Promo", "text" to "B", "url" to "shopapp://promo/7"))

        val opened = tap(awaitPosted("Promo").contentIntent)

        assertEquals(promo, opened.component)
        assertEquals("shopapp://promo/7", opened.dataString)
        // The push's title is expected to ride along as an extra of the opened intent.
        assertEquals("Promo", opened.getStringExtra("title"))
        // A tap reports the "open" status, as opposed to the "delivered" status sent after
        // posting.
        awaitCallback("tap-app-1", "open")
        await("tap event") { events.firstOrNull { it.name == "vnt_push_tap" } }
    }

    @Test
    fun `App mode opens the launcher for a push without a link, and the store for an app link`() {
        // A MAIN/LAUNCHER activity in the test's own package stands in as the host's launcher for
        // the push without a url.
        val launcher = ComponentName(context.packageName, "ru.telvolin.push.HostMainActivity")
        addActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // A market-scheme VIEW activity resolves the store link.
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        addActivity(store, viewFilter("market"))
        val sdk = sdk()
        sdk.onMessageReceived(push("inform-id" to "tap-home-1", "title" to "Home", "text" to "B"))
        sdk.onMessageReceived(push("inform-id" to "tap-store-1", "title" to "Get it", "text" to "B",
            "url" to "market://details?id=com.example.other"))

        val home = tap(awaitPosted("Home").contentIntent)
        assertEquals(launcher, home.component)
        assertEquals(Intent.ACTION_MAIN, home.action)

        val storePage = tap(awaitPosted("Get it").contentIntent)
        assertEquals(store, storePage.component)
        assertEquals("market://details?id=com.example.other", storePage.dataString)
        awaitCallback("tap-store-1", "open")
    }

    @Test
    fun `Web mode opens SdkWebActivity on the link`() {
        // With the WebView feature present, an https link is expected to open the SDK's own web
        // screen with the link as data.
        packages.setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        val sdk = sdk()
        sdk.onMessageReceived(push("inform-id" to "tap-web-1", "title" to "Offer", "text" to "B", "url" to "https://shop.example.com/offer"))

        val opened = tap(awaitPosted("Offer").contentIntent)

        assertEquals(SdkWebActivity::class.java.name, opened.component?.className)
        assertEquals("https://shop.example.com/offer", opened.dataString)
        awaitCallback("tap-web-1", "open")
    }

    @Test
    fun `Web mode shows AlertActivity when WebView is missing or turned off in the settings`() {
        // Without the WebView feature, the link leads to AlertActivity.
        packages.setSystemFeature(PackageManager.FEATURE_WEBVIEW, false)
        val sdk = sdk()
        sdk.onMessageReceived(push("inform-id" to "tap-noweb-1", "title" to "No web", "text" to "B", "url" to "https://shop.example.com/offer"))
        assertEquals(AlertActivity::class.java.name, tap(awaitPosted("No web").contentIntent).component?.className)

        packages.setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // When WebView is present but turned off in SettingsRepository, the link also leads to
        // AlertActivity; only this second push is checked for the open callback.
        SettingsRepository.get(context).saveWebViewDisabled(true)
        sdk.onMessageReceived(push("inform-id" to "tap-noweb-2", "title" to "Web off", "text" to "B", "url" to "https://shop.example.com/offer"))
        assertEquals(AlertActivity::class.java.name, tap(awaitPosted("Web off").contentIntent).component?.className)
        awaitCallback("tap-noweb-2", "open")
    }

    @Test
    fun `Phone mode opens the dialler on the number and clears the notification`() {
        val sdk = sdk()
        // No phone book is registered here, so the notification's title is the raw number.
        sdk.onMessageReceived(push("inform-id" to "tap-phone-1", "contact" to "+79161234567"))
        val shown = awaitPosted("+79161234567")

        // Taps the single call-back action rather than the content.
        val dialler = tap(shown.actions.single().actionIntent)

        assertEquals(Intent.ACTION_DIAL, dialler.action)
        assertEquals("tel:+79161234567", dialler.dataString)
        // After the tap, no notification with actions is left.
        assertNull(notifications.firstOrNull { it.actions?.isNotEmpty() == true })
        settle()
    }

    @Test
    fun `payment push opens NspkActivity with the payment link`() {
        val sdk = sdk()
        sdk.onMessageReceived(push("inform-id" to "tap-pay-1", "title" to "Bill", "text" to "B", "url" to "ums://pay?id=42"))
        val shown = await("payment notification") { notifications.firstOrNull { it.contentView != null } }

        val opened = tap(shown.contentIntent)

        assertEquals(NspkActivity::class.java.name, opened.component?.className)
        assertEquals("ums://pay?id=42", opened.getStringExtra("url"))
        assertEquals(NspkInjector.INJECTOR_NAME, opened.getStringExtra("key_injector_name"))
        // For this push the test waits for the delivered status, not open.
        awaitCallback("tap-pay-1", "delivered")
    }

    @Test
    fun `a swipe reaches OnNotificationClearedReceiver and sends the swipe event`() {
        val sdk = sdk()
        sdk.onMessageReceived(push("inform-id" to "swipe-1", "title" to "Swiped", "text" to "B", "url" to "https://shop.example.com",
            "attachment-url" to "android.resource://${context.packageName}/drawable/ic_icon_default"))

        // The deleteIntent is sent directly, as a swipe would send it; tap is not used because
        // nothing opens.
        awaitPosted("Swiped").deleteIntent.send()

        val swipe = await("swipe event") { events.firstOrNull { it.name == "vnt_push_swipe" } }
        // The attachment-url makes this a picture push, so the swipe event carries "banner".
        assertEquals("banner", swipe.toBundle().getString("eventContent"))
        awaitCallback("swipe-1", "delivered")
    }
}
