/*
 * Checks that the hostname verifier HostCheckUseCase gives its HTTPS connections rejects a peer
 * whose certificate names a different host. A real X.509 certificate is parsed from the PEM text
 * and wrapped in a dynamic-proxy SSLSession. The verifier is read by reflection from the lazy
 * delegate behind sslHostnameVerifier, then asked about a name the certificate does not carry.
 */
package ru.telvolin.push.data.domain

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.components.data.network.OkHttpFactory
import java.lang.reflect.Proxy
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

@RunWith(RobolectricTestRunner::class)
class HostCheckUseCaseTest {

    /** A self-signed certificate issued to other.example. */
    private val otherHost = """
        -----BEGIN CERTIFICATE-----
        MIIBZDCCAQmgAwIBAgIIfnI/1ptLB4cwCgYIKoZIzj0EAwIwGDEWMBQGA1UEAxMN
        b3RoZXIuZXhhbXBsZTAgFw0yNjEyMTcyMjIwMzZaGA8yMTI2MTEyMzIyMjAzNlow
        GDEWMBQGA1UEAxMNb3RoZXIuZXhhbXBsZTBZMBMGByqGSM49AgEGCCqGSM49AwEH
        A0IABK+befvDiTdR6l4R9bWfNrgZamHbyfOjuxvfS57sFE1PWdxxbhnzpjBdJrJQ
        JekPcEdOJ/sTiNpdsS8Ia0+ueIajOzA5MB0GA1UdDgQWBBSTQrT+9WXknvlD4JOR
        9u7X2KxvSjAYBgNVHREEETAPgg1vdGhlci5leGFtcGxlMAoGCCqGSM49BAMCA0kA
        MEYCIQDtuaoWYMgqo7GewohknmVo2m6XuwMAuX8QkPZaOSVS3AIhAIxWPJOeEg2S
        FFfS4iZ2jNu6b3cdVOJhnXRcaNGTAdys
        -----END CERTIFICATE-----
    """.trimIndent()

    @Test
    fun `the HTTPS check takes no certificate issued for another name`() {
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(otherHost.byteInputStream())
        // The proxy answers only getPeerCertificates, with the one parsed certificate, and returns
        // null for every other SSLSession method. A verifier that called a method with a primitive
        // return type would therefore fail with an exception rather than get a value.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, method, _ ->
            if (method.name == "getPeerCertificates") arrayOf(certificate) else null
        } as SSLSession
        // the verifier the check gives its connections
        val verifier = HostCheckUseCase::class.java.getDeclaredField("sslHostnameVerifier\$delegate")
            .apply { isAccessible = true }.get(HostCheckUseCase(OkHttpFactory.mtsAwareTrustManager)) as Lazy<*>

        // The property is a Kotlin `by lazy`, so its backing field carries the $delegate suffix
        // and holds a Lazy, and reading value builds the verifier. The name asked for is not in
        // the certificate, so verify must return false.
        assertFalse((verifier.value as HostnameVerifier).verify("api.pushhost.example", session))
    }
}
