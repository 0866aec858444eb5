package ru.telvolin.push.presentation.browser

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/**
 * Robolectric's WebView, made to load the way a real one does: each navigation (loadUrl, goBack,
 * a followed link) fetches its http page from 127.0.0.1 (other hosts fail to connect) and then
 * calls the client back in a real WebView's order: onReceivedError (no connection) or
 * onReceivedHttpError (status 400 and up), then on commit a history entry, onPageStarted,
 * doUpdateVisitedHistory, onPageCommitVisible with the visual state callback, onPageFinished. A
 * newer navigation cuts the older one short, as stopLoading does.
 */
@Implements(WebView::class)
class LoopbackWebView : ShadowWebView() {

    private var navigation = 0
    /** Every URL loaded, in order. */
    val loads = mutableListOf<String>()
    private val view get() = realView as WebView

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        loads += url
        navigate(url)
    }

    @Implementation
    override fun goBack() {
        val before = goBackInvocations
        super.goBack()
        if (goBackInvocations > before) navigate(view.url!!, newEntry = false)
    }

    @Implementation
    protected fun stopLoading() {
        navigation++
    }

    @Implementation
    protected fun postVisualStateCallback(requestId: Long, callback: WebView.VisualStateCallback) {
        Handler(Looper.getMainLooper()).post { callback.onComplete(requestId) }
    }

    /** A link tapped in the page: the client may take it, else the WebView follows it. */
    fun tapLink(url: String) {
        if (!webViewClient.shouldOverrideUrlLoading(view, Request(url))) loadUrl(url, null)
    }

    private fun navigate(url: String, newEntry: Boolean = true) {
        val id = ++navigation
        Handler(Looper.getMainLooper()).post {
            val client = webViewClient ?: return@post
            if (url.startsWith("http")) {
                // Only loopback pages are fetched: no other host is reachable from here.
                val status = if (Uri.parse(url).host != "127.0.0.1") null else runCatching {
                    (URL(url).openConnection() as HttpURLConnection).run {
                        connectTimeout = 2_000
                        readTimeout = 2_000
                        responseCode.also { disconnect() }
                    }
                }.getOrNull()
                when {
                    status == null -> client.onReceivedError(view, Request(url), Error(WebViewClient.ERROR_CONNECT))
                    status >= 400 -> client.onReceivedHttpError(
                        view, Request(url), WebResourceResponse("text/html", "utf-8", status, "Error", emptyMap(), null)
                    )
                }
            }
            // the page (or the error page) commits, unless a newer navigation took over
            if (id != navigation) return@post
            if (newEntry) pushEntryToHistory(url)
            client.onPageStarted(view, url, null)
            client.doUpdateVisitedHistory(view, url, false)
            client.onPageCommitVisible(view, url)
            client.onPageFinished(view, url)
        }
    }

    private class Request(private val url: String) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private class Error(private val code: Int) : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
    }
}
