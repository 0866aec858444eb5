/*
 * Answers whether a base URL returns a 2xx or 3xx status to a single GET request, over plain HTTP
 * or HTTPS according to the URL's scheme. check picks the path, and each path blocks inside
 * suspendCoroutine on the caller's thread until the request completes or fails. HTTPS requests
 * build their TLS context from the injected trust manager and pass host names through the lazily
 * built verifier. Any failure is mapped to HTTP_UNAVAILABLE and so reads as unreachable.
 */
package ru.telvolin.push.data.domain

import android.webkit.URLUtil
import androidx.annotation.Keep
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.extentions.hex
import ru.telvolin.push.utils.Logging
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Проверяет доступность хоста по HTTP или HTTPS
 */
@Keep
internal class HostCheckUseCase(
    private val sslTrustManager: X509TrustManager
) {
    // region setup

    private val sslHostnameVerifier: HostnameVerifier by lazy {
        // Accepts a host by its name suffix, ignoring case, and only when the platform's
        // verifier finds the session's certificate issued for that name.
        HostnameVerifier { hostname, session ->
            return@HostnameVerifier hostname.endsWith("pushhost.example", ignoreCase = true) &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    companion object {
        private const val TAG = "HostCheckUseCase"
        private const val METHOD_GET = "GET"
        private const val USER_AGENT = "Mozilla/5.0"
        /**
         * Both timeouts are in milliseconds and apply separately, so a silent host can take about
         * 3 s to connect plus 3 s to read before the check fails.
         */
        private const val READ_TIMEOUT = 3_000
        private const val CONNECT_TIMEOUT = 3_000
    }

    // endregion

    // region check logic

    suspend fun check(baseUrl: String): Boolean {
        return when {
            URLUtil.isHttpsUrl(baseUrl) -> {
                return checkHttps(baseUrl)
            }
            URLUtil.isHttpUrl(baseUrl) -> {
                return checkHttp(baseUrl)
            }
            else -> {
                false
            }
        }
    }

    private suspend fun checkHttp(baseUrl: String): Boolean = suspendCoroutine { continuation ->
        // DEBUG block
        val baseUrlHash = baseUrl.hash().hex
        Logging.d("$TAG.checkHttp $baseUrlHash")
        var responseCode: Int
        var connection: HttpURLConnection? = null
        try {
            val url = URL(baseUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", USER_AGENT)
            // Redirects are not followed, so a 301 or 302 from the base URL itself counts as
            // success.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.readTimeout = READ_TIMEOUT
            connection.requestMethod = METHOD_GET
            connection.connectTimeout = CONNECT_TIMEOUT
            connection.connect()
            responseCode = connection.responseCode
            connection.disconnect()
        } catch (e: Throwable) {
            try {
                Logging.e("$TAG.checkHttp $baseUrlHash failed. Error ${e.message}")
                connection?.errorStream?.close()
            } finally {
                connection?.disconnect()
            }
            responseCode = HttpURLConnection.HTTP_UNAVAILABLE
        }
        Logging.d("$TAG.checkHttp $baseUrlHash finished with code $responseCode")
        // For example, 204 gives true, while 404 or the fallback 503 gives false.
        continuation.resume(responseCode in 200..399)
    }

    private suspend fun checkHttps(baseUrl: String): Boolean = suspendCoroutine { continuation ->
        // DEBUG block
        val baseUrlHash = baseUrl.hash().hex
        var responseCode: Int
        var connection: HttpsURLConnection? = null
        try {
            // A fresh TLS context on each call lets the injected trust manager, not the platform
            // default, decide which server certificates are accepted.
            val sslContext = SSLContext.getInstance("TLS")
            val trustAllCerts = arrayOf(sslTrustManager)
            sslContext.init(null, trustAllCerts, SecureRandom())
            val url = URL(baseUrl)
            connection = url.openConnection() as HttpsURLConnection
            connection.setRequestProperty("User-Agent", USER_AGENT)
            connection.sslSocketFactory = sslContext.socketFactory
            connection.hostnameVerifier = sslHostnameVerifier
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.readTimeout = READ_TIMEOUT
            connection.requestMethod = METHOD_GET
            connection.connectTimeout = CONNECT_TIMEOUT
            connection.connect()
            responseCode = connection.responseCode
            connection.disconnect()
        } catch (e: Throwable) {
            try {
                Logging.e("$TAG.checkHttps $baseUrlHash failed. Error ${e.message}")
                connection?.errorStream?.close()
            } finally {
                connection?.disconnect()
            }
            responseCode = HttpURLConnection.HTTP_UNAVAILABLE
        }
        Logging.d("$TAG.checkHttps $baseUrlHash finished with code $responseCode")
        continuation.resume(responseCode in 200..399)
    }

    // endregion
}
