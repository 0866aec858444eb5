/*
 * Builds the Retrofit endpoint and the OkHttp clients for the network layer, each with
 * WebInterceptor and no proxy. The endpoint's client accepts a server only if two checks pass: the
 * platform's default trust manager must accept the chain, and some certificate in it must list a
 * string alternative name containing one of trustedDnsParts. The endpoint and the default trust
 * manager are created lazily, once. Each read of either client property builds a new client.
 */
package ru.telvolin.components.data.network

import android.annotation.SuppressLint

import androidx.annotation.Keep

import com.google.gson.GsonBuilder

import ru.telvolin.components.domain.repos.settings.SettingsRepository

import java.net.Proxy
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
internal object OkHttpFactory {

    private const val UMS_BASE_URL = "https://pushsdk.example/"
    private val trustedDnsParts = listOf("example")
    val gsonConverterFactory: GsonConverterFactory by lazy {
        GsonConverterFactory.create(GsonBuilder().create())
    }

    /**
     * The base URL is the settings' SDK host name (a full URL, which the push app may change);
     * with no settings yet, the built-in one. Read once, when the endpoint is first used.
     */
    val umsEndPoint: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(SettingsRepository.instance?.readSdkHostName() ?: UMS_BASE_URL)
            .addConverterFactory(gsonConverterFactory)
            .client(unsafeOkHttpClient)
            .build()
    }

    /**
     * Initialising with a null KeyStore loads the platform's default trust store; first() throws
     * if the factory yields no X509TrustManager.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @SuppressLint("CustomX509TrustManager")
    val mtsAwareTrustManager = object : X509TrustManager {
        @SuppressLint("TrustAllX509TrustManager")
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            // nothing to do
        }

        // The default chain check runs first, so its CertificateException propagates before the
        // name check starts; a null or empty chain is refused outright.
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            if (chain.isNullOrEmpty()) throw CertificateException()
            defaultTrustManager.checkServerTrusted(chain, authType)

            // The first certificate with a matching name ends the search. Example: a certificate
            // listing "push.example.net" contains the part "example", so the chain passes. A
            // certificate with no alternative names counts as no match.
            var isTrusted = false
            chain.forEach { x509Certificate ->
                if (!isTrusted) {
                    // Each alternative name is a [type, value] list; only string values are compared
                    val isCurrentTrusted = x509Certificate.subjectAlternativeNames
                        ?.asSequence()
                        ?.flatMap { it.asSequence() }
                        ?.any { name ->
                            (name as? String)?.let { result ->
                                trustedDnsParts.count { result.contains(it) } != 0
                            } ?: false
                        } ?: false
                    isTrusted = isCurrentTrusted
                }
            }
            if (!isTrusted) throw CertificateException()
        }

        // Reports the same accepted issuers as the default check used above.
        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }

    /**
     * Each read creates a new SSLContext and client. The same trust manager object goes both to
     * the context and to OkHttp, which needs it typed as an X509TrustManager.
     */
    @get:SuppressLint("TrustAllX509TrustManager")
    val unsafeOkHttpClient: OkHttpClient
        get() {
            val trustAllCerts: Array<TrustManager> = arrayOf(mtsAwareTrustManager)
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            return OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                .addInterceptor(WebInterceptor())
                .proxy(Proxy.NO_PROXY)
                .build()
        }

    /**
     * Uses OkHttp's default certificate checks, with the same interceptor and no proxy.
     */
    val safeOkHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .addInterceptor(WebInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build()
}
