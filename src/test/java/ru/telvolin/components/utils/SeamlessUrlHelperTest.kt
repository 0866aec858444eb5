/*
 * Checks both token links built from one redirect that has a query and a fragment: the SSO link
 * must carry that redirect whole as its redirect_uri next to the access token, and the id token
 * link must keep the redirect's own query and fragment.
 */
package ru.telvolin.components.utils

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeamlessUrlHelperTest {

    private val redirect = "https://shop.telecom.example/offer?id=5&ref=push#terms"

    @Test
    fun `the SSO link carries the whole redirect, and the id token link keeps its query and fragment`() {
        val sso = Uri.parse(SeamlessUrlHelper.enrichWebUrlWithAccessToken(redirect, "access-token"))
        assertEquals(redirect, sso.getQueryParameter("redirect_uri"))
        assertEquals("access-token", sso.getQueryParameter("at"))

        assertEquals(
            "https://shop.telecom.example/offer/?id_token=id-token&id=5&ref=push#terms",
            SeamlessUrlHelper.enrichWebUrlWithIdTokenHint(redirect, "id-token")
        )
    }
}
