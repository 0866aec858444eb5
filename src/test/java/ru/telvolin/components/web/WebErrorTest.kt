/*
 * Checks how WebError turns WebView failures into its own types and how those map onto
 * BrowserState errors. One connection failure is parsed twice, before and after the shadow
 * ConnectivityManager reports a validated internet connection, so the same error yields a
 * different type depending on connectivity. HTTP responses, token errors and timeouts are mapped
 * directly.
 */
package ru.telvolin.components.web

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient
import androidx.test.core.app.ApplicationProvider
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.telvolin.components.web.browser.BrowserState

@RunWith(RobolectricTestRunner::class)
class WebErrorTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * A main-frame GET with no redirect, gesture or headers; every parse in this class uses it, so
     * targets are compared against its URL.
     */
    private val request = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("http://127.0.0.1/offer")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The error a WebView hands its client, as WebViewClientCompat passes it on. */
    private fun loadError(): WebResourceErrorCompat {
        var compat: WebResourceErrorCompat? = null
        // Calling the platform overload on a WebViewClientCompat makes it wrap the
        // WebResourceError as a WebResourceErrorCompat and forward it to the compat overload,
        // which captures it.
        object : WebViewClientCompat() {
            override fun onReceivedError(view: android.webkit.WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                compat = error
            }
        }.onReceivedError(android.webkit.WebView(context), request, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
        })
        // The forward runs synchronously inside the call above, so the capture is set by now.
        return compat!!
    }

    @Test
    fun `a load error is a network error offline and a service error online`() {
        // Before any capabilities are set, the connect error parses as Connectivity, keeps its
        // ERROR_CONNECT code and maps to the Network state.
        val offline = WebError.parseError(context, request, loadError())
        assertTrue(offline is WebError.Connectivity)
        assertEquals(WebViewClient.ERROR_CONNECT, offline.code)
        assertEquals(BrowserState.Error.Network, WebError.getAsBrowserState(offline))

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Giving the active network the INTERNET and VALIDATED capabilities makes the same connect
        // error parse as Http instead, mapped to the Service state.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        )
        val online = WebError.parseError(context, request, loadError())
        assertTrue(online is WebError.Http)
        assertEquals(BrowserState.Error.Service, WebError.getAsBrowserState(online))
    }

    @Test
    fun `HTTP, token and timeout errors map to their browser states`() {
        // The status code 503 becomes the error code and the request's URL its target.
        val http = WebError.parseHttpError(request, WebResourceResponse("text/html", "utf-8", 503, "Unavailable", emptyMap(), null))
        assertEquals(503, http.code)
        assertEquals(Uri.parse("http://127.0.0.1/offer"), http.target)
        assertEquals(BrowserState.Error.Service, WebError.getAsBrowserState(http))
        // Token and timeout errors are built without a request; a token error shows as a service
        // failure, not as a state of its own.
        assertEquals(BrowserState.Error.Service, WebError.getAsBrowserState(WebError.createTokenError()))
        assertEquals(BrowserState.Error.Timeout, WebError.getAsBrowserState(WebError.createTimeoutError()))
    }
}
