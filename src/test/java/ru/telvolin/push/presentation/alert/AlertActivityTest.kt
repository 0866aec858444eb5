/*
 * Checks that a web-link push tap on a device without WebView is sent by RelayActivity to
 * AlertActivity, which shows its default title, text and action strings and does not close when
 * back is pressed.
 */
package ru.telvolin.push.presentation.alert

import android.content.pm.PackageManager
import android.view.KeyEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.push.R
import ru.telvolin.push.TestHost
import ru.telvolin.push.presentation.browser.webPushTapIntent
import ru.telvolin.push.presentation.relay.RelayActivity

@RunWith(RobolectricTestRunner::class)
class AlertActivityTest {

    @Test
    fun `without WebView a web-link push opens the alert with its default texts, and back keeps it`() {
        // WebView is switched off before TestHost.create so that RelayActivity picks
        // AlertActivity; SdkWebActivityTest switches it on for the other path.
        shadowOf(TestHost.context.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, false)
        TestHost.create()
        val relay = Robolectric.buildActivity(RelayActivity::class.java, webPushTapIntent("http://127.0.0.1/offer")).create().get()
        // RelayActivity only records the screen it starts, and this intent is then used to build
        // AlertActivity.
        val intent = shadowOf(relay).nextStartedActivity
        assertEquals(AlertActivity::class.java.name, intent.component?.className)

        // setup() runs the whole lifecycle up to resume, so the views are inflated before they are
        // read.
        val alert = Robolectric.buildActivity(AlertActivity::class.java, intent).setup().get()

        fun text(id: Int) = alert.findViewById<TextView>(id).text.toString()
        assertEquals(alert.getString(R.string.alert_title_default), text(R.id.pushsdk_alert_title))
        assertEquals(alert.getString(R.string.alert_text_default), text(R.id.pushsdk_alert_text))
        assertEquals(alert.getString(R.string.alert_action_default), text(R.id.pushsdk_alert_action))
        // A true result means the back key was consumed, and isFinishing staying false shows the
        // alert stays open.
        assertTrue(alert.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(alert.isFinishing)
    }
}
