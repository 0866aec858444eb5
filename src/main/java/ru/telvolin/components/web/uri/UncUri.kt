/*
 * Wraps any link that UriHelper classifies as a UNC URI as a PushUri.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import ru.telvolin.components.utils.helpers.UriHelper

class UncUri private constructor(val url: String) : PushUri(Uri.parse(url)) {
    companion object {
        fun create(rawUri: String): UncUri? {
            // Parsing and checking both happen inside runCatching, so a failure returns null.
            return runCatching {
                val uri = Uri.parse(rawUri)
                if (UriHelper.isAnyUncUri(uri)) {
                    UncUri(rawUri)
                } else {
                    null
                }
            }.getOrNull()
        }
    }
}
