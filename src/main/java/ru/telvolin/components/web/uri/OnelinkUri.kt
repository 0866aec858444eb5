/*
 * Recognizes https links whose host ends in a onelink.com or onelink.me domain and wraps them as a
 * PushUri.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep
import java.util.Locale

@Keep
class OnelinkUri private constructor(uri: Uri) : PushUri(uri) {

    companion object {
        private val matcherOnelinkUri =
            "^https://.+\\.onelink\\.(com|me).*".toRegex()

        /**
         * Lowercasing with Locale.ROOT makes the scheme and host case-insensitive, and matches()
         * requires the full string to fit.
         */
        private fun String.isOnelinkUri(): Boolean {
            return matcherOnelinkUri.matches(lowercase(Locale.ROOT))
        }

        fun create(uri: String): OnelinkUri? {
            return runCatching {
                if (uri.isOnelinkUri()) {
                    OnelinkUri(Uri.parse(uri))
                } else {
                    null
                }
            }.getOrNull()
        }
    }
}
