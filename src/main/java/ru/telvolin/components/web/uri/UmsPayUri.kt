package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep

@Keep
class UmsPayUri private constructor(val url: String) : PushUri(Uri.parse(url)) {
    companion object {
        /**
         * Case-sensitive match that requires the literal prefix followed by at least one character
         * of id.
         */
        private val umsPayMatcher =
            "^ums://pay\\?id=.+".toRegex()

        fun create(rawUri: String): UmsPayUri? {
            return runCatching {
                if (isUmsPayUri(rawUri)) {
                    UmsPayUri(rawUri)
                } else {
                    null
                }
            }.getOrNull()
        }

        fun isUmsPayUri(rawUri: String): Boolean {
            return rawUri.matches(umsPayMatcher)
        }
    }
}
