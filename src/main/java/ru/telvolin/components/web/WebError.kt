/*
 * Models failures of web page loading as a sealed hierarchy and builds them from WebView callback
 * data. The companion's parse functions turn resource, HTTP and SSL errors into typed values whose
 * description joins a fixed prefix, the hex of the URL's hash and the error code. Two factories
 * create token and timeout errors that are not tied to any request. getAsBrowserState then
 * collapses any error into one of three BrowserState.Error values.
 */
package ru.telvolin.components.web

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.Keep
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import ru.telvolin.components.utils.extentions.getHex
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.helpers.NetworkHelper
import ru.telvolin.components.web.browser.BrowserState
import java.net.HttpURLConnection

@Keep
sealed class WebError {

    /**
     * Uri.EMPTY marks errors with no request behind them: the token and timeout factories and the
     * SSL fallback.
     */
    abstract val target: Uri
    abstract val code: Int
    abstract val description: String

    @Keep
    data class Timeout(override val target: Uri, override val code: Int, override val description: String) : WebError()

    @Keep
    data class Token(override val target: Uri, override val code: Int, override val description: String) : WebError()

    /**
     * getAsBrowserState matches on this level, so any subclass added under it maps to
     * BrowserState.Error.Network.
     */
    @Keep
    sealed class Network : WebError()

    @Keep
    data class Connectivity(override val target: Uri, override val code: Int, override val description: String) : Network()

    @Keep
    data class Http(override val target: Uri, override val code: Int, override val description: String) : WebError()

    /**
     * handler is null only when parseSslError fell back, so callers must check it before
     * proceeding or cancelling.
     */
    @Keep
    data class Ssl(
        override val target: Uri,
        override val code: Int,
        override val description: String,
        val handler: SslErrorHandler?
    ) : WebError()

    companion object {

        private const val TOKEN_ERROR_PREFIX = "No SSO tokens provided"
        private const val INTERNET_ERROR_PREFIX = "Network error occurred while loading a resource"
        private const val TIMEOUT_ERROR_PREFIX = "Service timed out"
        private const val HTTP_ERROR_PREFIX = "HTTP error occurred while loading a resource"

        /**
         * HTTP 401 with no target URI.
         */
        fun createTokenError(): Token = Token(
            target = Uri.EMPTY,
            code = HttpURLConnection.HTTP_UNAUTHORIZED,
            description = TOKEN_ERROR_PREFIX
        )

        fun createTimeoutError(): Timeout = Timeout(
            target = Uri.EMPTY,
            code = HttpURLConnection.HTTP_CLIENT_TIMEOUT,
            description = TIMEOUT_ERROR_PREFIX
        )

        fun parseError(context: Context, request: WebResourceRequest, error: WebResourceErrorCompat): WebError {
            // Each field is read only when the WebView supports it; otherwise code is -1 and
            // description empty, so the text ends in "Code -1: ".
            val code = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) error.errorCode else -1
            val description = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) error.description else ""

            // Online state decides the type: online gives Http (shown as a service error), offline
            // gives Connectivity (shown as a network error).
            return if (NetworkHelper.isDeviceOnline(context))
                Http(request.url, code, "$HTTP_ERROR_PREFIX '${request.url.hash().getHex()}'. Code $code: $description")
            else
                Connectivity(request.url, code, "$INTERNET_ERROR_PREFIX '${request.url.hash().getHex()}'. Code $code: $description")
        }

        fun parseHttpError(request: WebResourceRequest, response: WebResourceResponse): Http {
            // The status comes from the response and the target from the request.
            val (code, reason, uri) = Triple(response.statusCode, response.reasonPhrase, request.url)
            return Http(uri, code, "$HTTP_ERROR_PREFIX '${uri.hash().getHex()}'. Code $code: $reason")
        }

        fun parseSslError(error: SslError, handler: SslErrorHandler): Ssl {
            // If Uri.parse or the description throws, a placeholder with empty target, code -1 and
            // null handler is returned.
            return runCatching {
                Ssl(
                    target = Uri.parse(error.url),
                    code = error.primaryError,
                    description = error.toString(),
                    handler = handler
                )
            }.getOrElse { Ssl(target = Uri.EMPTY, code = -1, description = "", handler = null) }
        }

        /**
         * Only Connectivity is a Network subtype here, so Http, Token and Ssl all map to Service.
         */
        fun getAsBrowserState(webError: WebError): BrowserState.Error = when (webError) {
            is Network -> BrowserState.Error.Network
            is Timeout -> BrowserState.Error.Timeout
            else -> BrowserState.Error.Service
        }
    }
}
