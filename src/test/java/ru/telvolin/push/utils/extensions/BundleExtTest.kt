/*
 * Pins down resolvePushType, extractVideoLink and tryExtractContact on Bundle. The handles helper
 * registers activities with ACTION_VIEW intent filters in the shadow package manager, so link
 * resolution can see which apps claim which schemes and hosts. Links resolve in a fixed order:
 * payment links first, then deep links claimed by an installed app, then web links. A link that
 * matches none of these becomes a raw link, which falls back to the app's launcher activity.
 */
package ru.telvolin.push.utils.extensions

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.domain.model.UriType
import ru.telvolin.push.presentation.notification.Pushes.context

/** The rules a push's type rests on: which link type a "url" resolves to, and when it is a video. */
@RunWith(RobolectricTestRunner::class)
class BundleExtTest {

    /**
     * Registers the activity with an ACTION_VIEW filter in CATEGORY_DEFAULT for the scheme, and
     * for the host when one is given. A null port in addDataAuthority matches any port.
     */
    private fun handles(component: ComponentName, scheme: String, host: String? = null) {
        shadowOf(context.packageManager).addActivityIfNotPresent(component)
        shadowOf(context.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
            host?.let { addDataAuthority(it, null) }
        })
    }

    /**
     * Each pair becomes a string extra, and the bundle is then resolved against the test context.
     */
    private fun type(vararg extras: Pair<String, String>) = bundleOf(*extras).resolvePushType(context)

    @Test
    fun `links resolve as payment, then deep link, then web link, then raw link`() {
        val shop = ComponentName("com.example.shop", "com.example.shop.PromoActivity")
        handles(shop, "shopapp")
        handles(shop, "https", "app.example.com")
        handles(ComponentName("com.android.chrome", "com.android.chrome.Main"), "https", "browsed.example.com")
        // This is the host app's launcher activity, declared through ACTION_MAIN and
        // CATEGORY_LAUNCHER. It is the class a raw link falls back to.
        val launcher = ComponentName(context.packageName, "ru.telvolin.push.HostMainActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(context.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val nspk = "https://qr.nspk.ru/AS10003P3RH0LJ2A9ROO038L6NT5RU1M?type=01&bank=100000000111&crc=AB12"

        assertEquals(PushType.Payment(UriType.UmsPay("ums://pay?id=1")), type("url" to "ums://pay?id=1"))
        // For this link type, the value of the bank query parameter is carried alongside the whole
        // URL.
        assertEquals(PushType.Payment(UriType.Nspk(nspk, "100000000111")), type("url" to nspk))
        assertEquals(PushType.Simple(UriType.DeepLink("shopapp://promo", shop.packageName, shop.className)),
            type("url" to "shopapp://promo"))
        // a web address an app claims is a deep link; one only a browser claims stays a web link
        assertEquals(UriType.DeepLink("https://app.example.com/a", shop.packageName, shop.className),
            type("url" to "https://app.example.com/a").uriType)
        // Only a browser package claims this host, so the link stays a web link. Only its class is
        // compared.
        assertEquals(UriType.WebLink::class, type("url" to "https://browsed.example.com/a").uriType::class)
        // No activity claims this host, and the web link keeps the URL unchanged.
        assertEquals("https://www.example.com/a", (type("url" to "https://www.example.com/a").uriType as UriType.WebLink).uri)
        // No activity handles the scheme, so the link is raw and names the launcher class. With no
        // url at all, the raw link is empty.
        assertEquals(PushType.Simple(UriType.RawLink("nobody://x", launcher.className)), type("url" to "nobody://x"))
        assertEquals(PushType.Simple(UriType.RawLink("", launcher.className)), type())
    }

    @Test
    fun `a push is a video only with an http link, and never when it pays`() {
        val video = "https://media.example.com/clip.m3u8"

        assertEquals(video, (type("url" to "https://www.example.com", "video-attachment-url" to video) as PushType.Video).videoUri)
        // A payment link wins over a video attachment.
        assertEquals(PushType.Payment::class, type("url" to "ums://pay?id=1", "video-attachment-url" to video)::class)
        // An ftp scheme is not http, so the push stays Simple.
        assertEquals(PushType.Simple::class, type("video-attachment-url" to "ftp://media.example.com/clip")::class)
        // A host that starts with a hyphen is not accepted, so the push stays Simple.
        assertEquals(PushType.Simple::class, type("video-attachment-url" to "https://-media.example.com/clip")::class)
        // Without a scheme, no video link is extracted at all.
        assertNull(bundleOf("video-attachment-url" to "media.example.com/clip").extractVideoLink())
    }

    @Test
    fun `a contact is a phone number of 6 to 15 digits or a USSD code`() {
        // Spaces and dashes are dropped and the leading plus is kept.
        assertEquals("+79161234567", bundleOf("contact" to "+7 916 123-45-67").tryExtractContact())
        assertEquals("*100#", bundleOf("contact" to "*100#").tryExtractContact())
        // Five digits is below the six-digit minimum.
        assertNull(bundleOf("contact" to "12345").tryExtractContact())
        assertNull(bundleOf("contact" to "call me").tryExtractContact())
    }
}
