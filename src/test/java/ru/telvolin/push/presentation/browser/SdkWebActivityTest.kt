package ru.telvolin.push.presentation.browser

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.web.browser.BrowserState
import ru.telvolin.push.R
import ru.telvolin.push.TestClient
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.presentation.notification.handler.PushIntentHandlerImpl
import ru.telvolin.push.presentation.relay.RelayActivity
import ru.telvolin.push.presentation.ui.WebErrorView
import ru.telvolin.push.utils.extensions.resolvePushType
import stubs.webview.WebViewApkSettings
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Date

/** The intent the SDK gives a tap on a web-link push: it starts RelayActivity in Web mode. */
internal fun webPushTapIntent(url: String): Intent {
    val bundle = Bundle().apply {
        putString("message_id", "71")
        putString("inform-id", "web-71")
        putString("url", url)
        putString("title", "Offer")
        putString("text", "Open the offer")
    }
    // The cast fails if resolvePushType does not classify this bundle as a simple push, and the !!
    // on the next line makes a null tap intent fail the test at once.
    val push = ParsedPush.Simple(bundle, bundle.resolvePushType(TestHost.context) as PushType.Simple)
    return PushIntentHandlerImpl().createOnNotificationTapIntent(TestHost.context, push)!!
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoopbackWebView::class, WebViewApkSettings::class], instrumentedPackages = ["androidx.webkit"])
class SdkWebActivityTest {

    /**
     * One server serves every test; binding port 0 lets the system pick a free port, which page()
     * reads back from pages.address.
     */
    companion object {
        /** Pages on 127.0.0.1: /broken answers 500, every other path a small page. */
        private val pages: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val status = if (exchange.requestURI.path == "/broken") 500 else 200
                val body = "<html><body>${exchange.requestURI.path}</body></html>".toByteArray()
                // The body size is sent as a fixed length before the body is written, and use()
                // closes the stream, which ends the exchange.
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }

        /**
         * unreachable() below opens a socket on a free loopback port and closes it as soon as the
         * port is read, so connections there are refused until a test binds that port itself.
         */
        fun page(path: String) = "http://127.0.0.1:${pages.address.port}$path"

        /** A loopback address nothing listens on. */
        fun unreachable() = "http://127.0.0.1:${ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }}/"

        @JvmStatic
        @AfterClass
        fun stopPages() = pages.stop(0)
    }

    private fun open(url: String, client: TestClient = TestClient()): SdkWebActivity {
        // With WebView reported as present, RelayActivity starts SdkWebActivity, which the
        // assertion below checks.
        shadowOf(TestHost.context.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // TestHost.create runs with the given TestClient before RelayActivity is built; the
        // roaming and token tests rely on that client's values.
        TestHost.create(client)
        val intent = shadowOf(Robolectric.buildActivity(RelayActivity::class.java, webPushTapIntent(url)).create().get())
            .nextStartedActivity
        assertEquals(SdkWebActivity::class.java.name, intent.component?.className)
        // The idle after setup runs the navigation callbacks LoopbackWebView posted, so the first
        // page has committed or failed before the activity is returned.
        return Robolectric.buildActivity(SdkWebActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Shadow.extract returns the LoopbackWebView behind the activity's WebView, which gives access
     * to loads, lastLoadedUrl and tapLink.
     */
    private val SdkWebActivity.web get() = Shadow.extract<LoopbackWebView>(findViewById(R.id.sdk_web_view))
    private val SdkWebActivity.errorView: View get() = findViewById(R.id.web_error_view)
    private val SdkWebActivity.progress: View get() = findViewById(R.id.progress_bar)
    /**
     * This reads the view's current URL, which follows back navigation, whereas lastLoadedUrl only
     * records loads.
     */
    private fun SdkWebActivity.webViewUrl() = findViewById<SdkWebView>(R.id.sdk_web_view).url

    /**
     * The sheet is looked up by its fragment tag; the cast and the isShowing check fail the test
     * if the sheet is not up.
     */
    private fun roamingSheet(activity: SdkWebActivity): BottomSheetDialog {
        val fragment = activity.supportFragmentManager.findFragmentByTag("tag_roaming_fragment") as RoamingAlertFragment
        return (fragment.dialog as BottomSheetDialog).also { assertTrue(it.isShowing) }
    }

    @Test
    fun `a web-link push opens its page`() {
        val activity = open(page("/offer"))

        assertEquals(page("/offer"), activity.web.lastLoadedUrl)
        assertEquals(View.GONE, activity.progress.visibility)
        assertEquals(View.GONE, activity.errorView.visibility)
    }

    @Test
    fun `an unreachable page shows the error view and Reload loads it again`() {
        val url = unreachable()
        val activity = open(url)

        assertEquals(View.VISIBLE, activity.errorView.visibility)
        // After the connection error the last load is about:blank, so the failed page is not left
        // showing behind the error view.
        assertEquals("about:blank", activity.web.lastLoadedUrl)

        val port = Uri.parse(url).port
        // A server is bound on the very port that was refused, answering 200 with no body; the
        // finally block frees the port even if the click throws.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        try {
            activity.findViewById<View>(R.id.web_button_reload).performClick()
            idle()
        } finally {
            server.stop(0)
        }
        // The last load is the original URL again, not about:blank, so Reload retried the page
        // that had failed.
        assertEquals(url, activity.web.lastLoadedUrl)
        assertEquals(View.GONE, activity.errorView.visibility)
        assertEquals(View.GONE, activity.progress.visibility)
    }

    @Test
    fun `an HTTP error shows the service error`() {
        val activity = open(page("/broken"))

        assertEquals(View.VISIBLE, activity.errorView.visibility)
        assertEquals(activity.getString(R.string.web_error_service_title), activity.findViewById<TextView>(R.id.web_error_title).text)
        assertEquals(activity.getString(R.string.web_error_service_hint), activity.findViewById<TextView>(R.id.web_error_hint).text)
    }

    @Test
    fun `a certificate error cancels the page and shows the error, whatever name the certificate carries`() {
        val activity = open(page("/offer"))
        val view = activity.findViewById<SdkWebView>(R.id.sdk_web_view)
        // The names differ, and one is the loopback host itself, to show that the handler cancels
        // whatever the certificate claims; the name is used as the assertion message.
        listOf("CN=shop.telecom.example", "CN=tv.streaming.example", "CN=127.0.0.1").forEach { name ->
            var answer = ""
            val handler = object : SslErrorHandler() {
                override fun proceed() { answer = "proceed" }
                override fun cancel() { answer = "cancel" }
            }
            val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate(name, name, Date(), Date()), page("/offer"))
            activity.web.webViewClient.onReceivedSslError(view, handler, error)
            assertEquals(name, "cancel", answer)
        }
        // The error view is checked only after idle, once any rendering the client posted has run.
        idle()
        assertEquals(View.VISIBLE, activity.errorView.visibility)
    }

    @Test
    fun `an error view built in code renders its error`() {
        // The error view is built in code with the activity as its context instead of being
        // inflated from the layout.
        val errorView = WebErrorView(open(page("/offer")))
        errorView.renderError(BrowserState.Error.Network)
        assertEquals(TestHost.context.getString(R.string.web_error_network_title), errorView.findViewById<TextView>(R.id.web_error_title).text)
    }

    @Test
    fun `back goes back through the pages, then closes on the push's own page`() {
        val activity = open(page("/offer"))
        // tapLink loads the link when the client does not take it, and each idle commits that
        // page's history entry before the next tap.
        activity.web.tapLink(page("/details"))
        idle()
        activity.web.tapLink(page("/terms"))
        idle()

        activity.onBackPressed()
        idle()
        assertEquals(page("/details"), activity.webViewUrl())
        assertFalse(activity.isFinishing)

        // The test expects this second back to finish the activity.
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `roaming shows the sheet, and OK goes on loading`() {
        val activity = open(page("/offer"), TestClient(roaming = true))
        // In roaming nothing is loaded until the sheet is answered, so lastLoadedUrl is still
        // null.
        assertEquals(null, activity.web.lastLoadedUrl)

        val sheet = roamingSheet(activity)
        // The action button stands for OK: it closes the sheet and lets the held load start.
        sheet.findViewById<View>(R.id.pushsdk_alert_action)!!.performClick()
        idle()

        assertFalse(sheet.isShowing)
        assertEquals(page("/offer"), activity.web.lastLoadedUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `roaming sheet cancel or dismiss closes the screen`() {
        val cancelled = open(page("/offer"), TestClient(roaming = true))
        roamingSheet(cancelled).findViewById<View>(R.id.pushsdk_alert_cancel)!!.performClick()
        idle()
        assertTrue(cancelled.isFinishing)

        val dismissed = open(page("/offer"), TestClient(roaming = true))
        // Cancelling the dialog stands for dismissing the sheet; the screen closes and the page is
        // never loaded.
        roamingSheet(dismissed).cancel()
        idle()
        assertTrue(dismissed.isFinishing)
        assertEquals(null, dismissed.web.lastLoadedUrl)
    }

    @Test
    fun `a link an installed app takes leaves the WebView, which closes once the app is in front`() {
        // Registering this component with a VIEW filter for the custom scheme makes the package
        // manager resolve the tapped link to it.
        val app = ComponentName("ru.telvolin.mymts", "ru.telvolin.mymts.MainActivity")
        shadowOf(TestHost.context.packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mymts")
            })
        }
        val activity = open(page("/offer"))

        activity.web.tapLink("mymts://home")
        idle()

        // The WebView did not navigate: the link went out as an intent aimed at the app's package.
        assertEquals(page("/offer"), activity.web.lastLoadedUrl)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("mymts://home", started.dataString)
        assertEquals(app.packageName, started.`package`)
        assertFalse(activity.isFinishing)
        // the app's window takes the focus
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnWindowFocusChange", Boolean::class.java)
            .apply { isAccessible = true }
            .invoke(activity.window.decorView.viewTreeObserver, false)
        // Focus loss is delivered by calling ViewTreeObserver's non-public dispatcher through
        // reflection, as happens when another window comes in front; only after that does the
        // activity finish.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a company page opens through the SSO link with the client's access token, or as it is without tokens`() {
        val url = "https://shop.telecom.example/offer"
        // The first URL is built off the main thread, so firstLoad polls up to 250 times, 20 ms
        // apart, idling each time, and then returns the first URL handed to the WebView.
        fun firstLoad(client: TestClient): String {
            val activity = open(url, client)
            // the links are built off the main thread
            repeat(250) { if (activity.web.loads.isEmpty()) Thread.sleep(20).also { idle() } }
            return activity.web.loads.first()
        }

        // With an access token but no id token, the first load goes through the SSO address
        // carrying the token, with the page URL encoded as redirect_uri; with neither token the
        // page is loaded unchanged.
        assertEquals(
            "https://login.telecom.example/amserver/oauth2/sso?at=access-token&redirect_uri=https%3A%2F%2Fshop.telecom.example%2Foffer",
            firstLoad(TestClient(idToken = null))
        )
        assertEquals(url, firstLoad(TestClient(idToken = null, accessToken = null)))
    }
}
