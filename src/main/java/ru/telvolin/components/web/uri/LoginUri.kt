/*
 * Matches http or https links whose host is login.vendor.example, case ignored, and classifies
 * their redirect_uri parameter, when present, through PushUri.create as the embedded link; parse
 * failures give null.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.Keep

/**
 * Модель Web-ссылки для аутентификации
 */
@Keep
internal class LoginUri private constructor(
    uri: Uri,
    val embeddedUri: PushUri? = null,
) : PushUri(uri) {

    companion object {
        fun create(rawUri: String): LoginUri? {
            return runCatching {
                val uri = Uri.parse(rawUri)

                if (uri.isLoginUri()) {
                    val redirectUri = uri.getRedirectUri()

                    if (redirectUri == null) {
                        LoginUri(uri)
                    } else {
                        LoginUri(uri, PushUri.create(redirectUri))
                    }
                } else {
                    null
                }
            }.getOrNull()
        }

        private fun Uri.isLoginUri(): Boolean {
            return URLUtil.isNetworkUrl(this.toString()) &&
                    host.equals(AUTHORITY_LOGIN, ignoreCase = true)
        }

        private fun Uri.getRedirectUri(): String? {
            // Returns the value already percent-decoded, or null when the parameter is absent.
            return getQueryParameter(PARAM_REDIRECT_URI)
        }

        private const val AUTHORITY_LOGIN = "login.vendor.example"
        private const val PARAM_REDIRECT_URI = "redirect_uri"
    }
}
