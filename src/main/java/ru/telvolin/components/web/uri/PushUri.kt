/*
 * Base type for every recognized push link and the dispatcher that classifies a raw string into
 * exactly one subtype.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep

@Keep
sealed class PushUri(
    val uri: Uri
) {
    companion object {
        /**
         * Order decides which type wins when several match: the first non-null result is taken,
         * and UnknownUri ensures a non-null return.
         */
        fun create(uri: String): PushUri {
            return LoginUri.create(uri)
                ?: EcoSystemWebLink.create(uri)
                ?: EcoSystemDeepLink.create(uri)
                ?: OnelinkUri.create(uri)
                ?: UmsPayUri.create(uri)
                ?: NspkUri.create(uri)
                ?: UncUri.create(uri)
                ?: ChromeUri.create(uri)
                ?: MarketUri.create(uri)
                ?: CustomUri.create(uri)
                ?: UnknownUri(Uri.parse(uri))
        }
    }
}
