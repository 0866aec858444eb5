/*
 * Checks that PushUri.create sorts each link into exactly one kind and what the wrapping kinds
 * expose. Login and web links yield the deep link they embed, while a Chrome intent link yields
 * its embedded link, an intent and a decoded fallback.
 */
package ru.telvolin.components.web.uri

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushUriTest {

    @Test
    fun `create gives each link the first kind that claims it`() {
        // Links that could fit several kinds, such as a login page wrapping a deep link, must each
        // come out as the kind listed beside them.
        val kinds = mapOf(
            "https://login.vendor.example/auth?redirect_uri=mymts%3A%2F%2Fhome" to LoginUri::class,
            "https://profile.portal.example/deeplink?url=mymts%3A%2F%2Fhome" to EcoSystemWebLink::class,
            "https://shop.vendor.example/offer" to EcoSystemWebLink::class,
            "mymts://home" to EcoSystemDeepLink::class,
            "https://promo.onelink.me/abc" to OnelinkUri::class,
            "ums://pay?id=42" to UmsPayUri::class,
            "https://qr.nspk.ru/AS1000670LSS7DN18SJQDNP4B05KLJL2?type=01&bank=100000000001&crc=C08B" to NspkUri::class,
            "https://pc.mts.ru/messages" to UncUri::class,
            "intent://scan#Intent;scheme=zxing;end" to ChromeUri::class,
            "market://details?id=ru.telvolin.money" to MarketUri::class,
            "tg://resolve?domain=news" to CustomUri::class,
            // a store link without a package is no store link, and its scheme is no custom one
            "market://details" to UnknownUri::class,
            "http://127.0.0.1/offer" to UnknownUri::class,
        )
        // The link is the assertion message, so a failure names the link that was misclassified.
        kinds.forEach { (link, kind) -> assertEquals(link, kind, PushUri.create(link)::class) }

        val login = PushUri.create("https://login.vendor.example/auth?redirect_uri=mymts%3A%2F%2Fhome") as LoginUri
        // The embedded deep link's package is derived from its scheme, and each scheme here maps
        // to its own package.
        assertEquals("ru.telvolin.mymts", (login.embeddedUri as EcoSystemDeepLink).packageName)
        val webLink = PushUri.create("https://profile.portal.example/deeplink?url=mtsmoneyru%3A%2F%2Fpay") as EcoSystemWebLink
        assertEquals("ru.telvolin.money", (webLink.embeddedUri as EcoSystemDeepLink).packageName)
        // A web link with no wrapped deep link still parses, with a null embeddedUri.
        assertNull((PushUri.create("https://shop.vendor.example/offer") as EcoSystemWebLink).embeddedUri)
    }

    @Test
    fun `a chrome intent link gives its embedded link, intent and decoded fallback`() {
        val chrome = PushUri.create(
            "intent://shop.example/item?id=5#Intent;scheme=zxing;package=com.example.scanner;" +
                "S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fitem;end"
        ) as ChromeUri

        assertEquals("zxing://shop.example/item?id=5", chrome.embeddedUri)
        assertEquals("https://shop.example/item", chrome.fallbackUrl)
        // The intent is a browsable VIEW for that same link, limited to the named package.
        val intent = chrome.embeddedIntent!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("zxing://shop.example/item?id=5", intent.dataString)
        assertEquals("com.example.scanner", intent.`package`)
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))

        // without a scheme the embedded link is the package's store page, and there is no intent
        val storeOnly = PushUri.create("intent://x#Intent;package=ru.telvolin.money;end") as ChromeUri
        assertEquals("market://details?id=ru.telvolin.money", storeOnly.embeddedUri)
        assertNull(storeOnly.embeddedIntent)
    }
}
