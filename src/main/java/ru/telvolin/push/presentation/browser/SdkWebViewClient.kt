/*
 * Drives a WebView for the browser screen and forwards its events to a WebViewStateListener: page
 * start and finish, history updates, and network, HTTP and SSL errors. Every request first goes to
 * the WebViewAssetLoader, and navigation is claimed either by the login-form check or by the
 * OverrideAssistant. Two flags carry state between callbacks. isNeedClearHistory is armed by
 * needClearHistory and used up at the next history update. isOverriddenByThirdPartyApp is reset
 * before each assistant call and raised by its listener. Main-frame errors are stored in
 * errorHistory by URL, and a finished page clears its entry.
 */
package ru.telvolin.push.presentation.browser

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import ru.telvolin.components.utils.extentions.getHex
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.helpers.UriHelper
import ru.telvolin.components.web.BaseWebViewClient
import ru.telvolin.components.web.OverrideAssistant
import ru.telvolin.components.web.WebError
import ru.telvolin.components.web.WebOverrideAssistant
import ru.telvolin.components.web.WebViewStateListener
import ru.telvolin.push.utils.Logging

@Keep
internal class SdkWebViewClient(
    private val webViewStateListener: WebViewStateListener,
    private val assetLoader: WebViewAssetLoader
) : BaseWebViewClient() {

    /**
     * Cleared before clearHistory, so one request wipes the history once, after the next visited
     * entry has been reported.
     */
    private var isNeedClearHistory = false
    /**
     * Only meaningful right after shouldOverrideLoading: reset there, possibly set during the
     * assistant call, then read by the request-based shouldOverrideUrlLoading.
     */
    private var isOverriddenByThirdPartyApp = false
    /**
     * The assistant's callback is the only place that raises the flag.
     */
    private val overrideAssistant: OverrideAssistant = WebOverrideAssistant(object : OverrideAssistant.OverrideListener {
        override fun onOverridden(url: Uri) {
            isOverriddenByThirdPartyApp = true
        }
    })
    override fun getOverrideAssistant(): OverrideAssistant {
        return overrideAssistant
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        // Only a hash of the URL is logged, as in the other log lines.
        Logging.d("${TAG}.doUpdateVisitedHistory for ${url.hash().getHex()}")

        super.doUpdateVisitedHistory(view, url, isReload)

        webViewStateListener.onUpdateHistory(view, url)
        if (isNeedClearHistory) {
            isNeedClearHistory = false
            view.clearHistory()
        }
    }

    private fun shouldOverrideLoginFormUri(view: WebView, uri: Uri): Boolean {
        return UriHelper.isLoginFormUri(uri) && webViewStateListener.isReadyToOverrideLoginForm(view)
    }

    override fun needClearHistory() {
        Logging.d("${TAG}.needClearHistory")
        isNeedClearHistory = true
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        Logging.d("${TAG}.onPageCommitVisible ${url.hash().getHex()}")

        super.onPageCommitVisible(view, url)

        // When visual state callbacks are supported, "finished" is reported once the page is
        // drawn, not at onPageFinished. The check in onPageFinished is the inverse, so only one of
        // the two paths reports a finished page.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.VISUAL_STATE_CALLBACK)) {
            // The id comes from the URL hash, so onComplete can match the callback to this URL.
            val requestId = url.hash().toLong()
            WebViewCompat.postVisualStateCallback(view, requestId, VisualStateCallback(requestId, url, view))
        }
    }


    override fun onPageFinished(view: WebView, url: String) {
        Logging.d("${TAG}.onPageFinished ${url.hash().getHex()}")

        super.onPageFinished(view, url)

        if (WebViewFeature.isFeatureSupported(WebViewFeature.VISUAL_STATE_CALLBACK).not()) {
            webViewStateListener.onPageFinished(view, url)
            // A finished load clears any error recorded for this URL.
            errorHistory[url] = null
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Logging.d("${TAG}.onPageStarted ${url?.hash()?.getHex()}")

        super.onPageStarted(view, url, favicon)

        // Only URLs for which isNotFailed returns true are reported as started.
        url?.takeIf { isNotFailed(it) }?.also {
            webViewStateListener.onPageStarted(view, it)
        }
    }

    /**
     * All three overloads end here. The asset loader returns null for URLs it does not serve, and
     * the WebView then loads them normally.
     */
    override fun shouldInterceptRequest(context: Context, url: String): WebResourceResponse? {
        return assetLoader.shouldInterceptRequest(Uri.parse(url))
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return shouldInterceptRequest(view.context, request.url.toString())
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return shouldInterceptRequest(view.context, url)
    }

    override fun shouldOverrideLoading(view: WebView, url: Uri): Boolean {
        // Reset first, so the flag only reflects what happened during this one assistant call.
        isOverriddenByThirdPartyApp = false
        return overrideAssistant.shouldOverrideLoading(view, url)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A request without a URL is never overridden.
        val uri = request.url ?: return false
        // Short-circuit order: if the login-form check claims the URL, the assistant is not
        // consulted and the third-party flag stays false.
        val overridden = shouldOverrideLoginFormUri(view, uri) || shouldOverrideLoading(view, uri)
        Logging.d("${TAG}.shouldOverrideUrlLoading $overridden for ${uri.hash().getHex()}")

        return if (overridden) {
            // The listener hears about an override only when the assistant reported handing the
            // URL to another app.
            if (isOverriddenByThirdPartyApp) {
                webViewStateListener.onOverridden(view, true, uri.toString())
            }
            true
        } else {
            false
        }
    }

    /**
     * String-based variant: returns the same decision but never notifies the listener's
     * onOverridden.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val overridden = shouldOverrideLoginFormUri(view, Uri.parse(url)) ||
            shouldOverrideLoading(view, Uri.parse(url))

        Logging.d("${TAG}.shouldOverrideUrlLoading $overridden for ${url.hash().getHex()}")
        return overridden
    }


    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        super.onReceivedError(view, request, error)

        val webError = WebError.parseError(view.context, request, error)
        // Errors for sub-resources are ignored; only main-frame failures are stored and reported.
        if (request.isForMainFrame) {
            Logging.d("${TAG}.onReceivedError ${webError.target.toString().hash().getHex()}")

            errorHistory.put(webError.target.toString(), webError)
            webViewStateListener.onNetworkError(view, webError)
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        val webError = WebError.parseHttpError(request, errorResponse)
        if (request.isForMainFrame) {
            Logging.d("${TAG}.onReceivedHttpError ${webError.target.toString().hash().getHex()}")

            errorHistory.put(webError.target.toString(), webError)
            webViewStateListener.onHttpError(view, webError)

        }
    }

    // Every certificate error cancels the load and is reported; no name makes a certificate
    // trusted.
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        Logging.d("${TAG}.onReceivedSslError cancel untrusted ssl")

        // The error is stored and reported before the handler cancels the load.
        val sslError = WebError.parseSslError(error, handler)
        errorHistory.put(sslError.target.toString(), sslError)
        webViewStateListener.onSslError(view, sslError)
        handler.cancel()
    }

    internal companion object {
        private const val TAG = "SdkWebViewClient"
    }

    @Keep
    inner class VisualStateCallback(
        private val requestId: Long,
        private val url: String,
        private val view: WebView
    ) : WebViewCompat.VisualStateCallback {
        override fun onComplete(completedId: Long) {
            // Callbacks for any other request id are ignored, so only the matching URL is reported
            // as finished and has its error entry cleared.
            if (requestId == completedId) {
                webViewStateListener.onPageFinished(view, url)
                errorHistory[url] = null
            }
        }
    }
}
