/*
 * Drives WebOverrideAssistant.shouldOverrideLoading against a Robolectric WebView and package
 * manager, where a true result means the WebView should not load the link itself. Each test
 * installs activities for a scheme to steer which path the assistant takes. It then reads the next
 * started activity, the WebView's last loaded URL and the links the callback recorded to see where
 * the link went.
 */
package ru.telvolin.components.web

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverrideAssistantTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val view = WebView(app)
    private val overridden = mutableListOf<Uri>()
    /**
     * The callback collects every link the assistant reports as handed to an app; a store page
     * opened inside the WebView is not reported.
     */
    private val assistant = WebOverrideAssistant { overridden += it }

    private fun takes(link: String) = assistant.shouldOverrideLoading(view, Uri.parse(link))

    /**
     * Registers an activity with a VIEW filter for the scheme in the DEFAULT and BROWSABLE
     * categories, so an intent for that scheme resolves to it.
     */
    private fun install(component: ComponentName, scheme: String) =
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme(scheme)
            })
        }

    /**
     * Pops the next intent started from the application context; null means no activity was
     * started.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun `web and login pages stay in the WebView`() {
        assertFalse(takes("http://127.0.0.1/offer"))
        // A login page is kept in the WebView even though its redirect_uri parameter holds another
        // link.
        assertFalse(takes("https://login.vendor.example/auth?redirect_uri=https%3A%2F%2Fshop.example"))
        assertNull(started())
        assertTrue(overridden.isEmpty())
    }

    @Test
    fun `an installed app takes its link`() {
        install(ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity"), "tg")

        assertTrue(takes("tg://resolve?domain=news"))
        val intent = started()!!
        assertEquals("tg://resolve?domain=news", intent.dataString)
        assertEquals(listOf(Uri.parse("tg://resolve?domain=news")), overridden)
    }

    @Test
    fun `a missing company app is fetched from the store app, or else from the store page in the WebView`() {
        assertTrue(takes("mymts://home"))
        // With no app for the link and no store app installed, the store page for the matching
        // package is loaded in this WebView and nothing is started.
        assertEquals("https://play.google.com/store/apps/details?id=ru.telvolin.mymts", shadowOf(view).lastLoadedUrl)
        assertNull(started())
        assertTrue(overridden.isEmpty())

        install(ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), "market")
        assertTrue(takes("mymts://home"))
        // Once an app answers market links, the store link is started as an activity, and the
        // recorded link is the original one, not the market one.
        assertEquals("market://details?id=ru.telvolin.mymts", started()!!.dataString)
        assertEquals(listOf(Uri.parse("mymts://home")), overridden)
    }

    @Test
    fun `a chrome intent link opens its app, else its fallback decides`() {
        val link = "intent://scan#Intent;scheme=zxing;package=com.example.scanner;" +
            "S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fscanner;end"
        // no app: the fallback is a web page, which the WebView keeps
        assertFalse(takes(link))
        assertNull(started())

        install(ComponentName("com.example.scanner", "com.example.scanner.ScanActivity"), "zxing")
        assertTrue(takes(link))
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("zxing://scan", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.dataString)
        assertEquals(listOf(Uri.parse("zxing://scan")), overridden)
    }

    @Test
    fun `a link nothing takes is dropped once the WebView has a page`() {
        assertFalse(takes("tg://resolve?domain=news"))
        // The same unhandled link returns false while the history is empty and true once the
        // WebView has a page.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/offer")
        assertTrue(takes("tg://resolve?domain=news"))
        assertNull(started())
        assertTrue(overridden.isEmpty())
    }
}
