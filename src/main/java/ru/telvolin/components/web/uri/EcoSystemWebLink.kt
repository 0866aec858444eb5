/*
 * Accepts http or https links to ecosystem hosts and, when the last path segment is deeplink, also
 * classifies the link in their url query parameter through PushUri.create and keeps the result as
 * the embedded link.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.Keep
import java.util.Locale
import ru.telvolin.components.utils.ecoSystemAuthorities

/**
 * Модель web-ссылки на сайт, который входит в экосистему
 *
 * Ссылка вида `.../deeplink?url=<deeplink>` содержит вложенный deeplink
 */
@Keep
internal class EcoSystemWebLink private constructor(
    uri: Uri,
    val embeddedUri: PushUri? = null,
) : PushUri(uri) {

    companion object {
        fun create(rawUri: String): EcoSystemWebLink? {
            return runCatching {
                val uri = Uri.parse(rawUri)

                if (uri.isEcoSystemUri()) {
                    val embeddedDeeplink = uri.getEmbeddedDeeplink()

                    if (embeddedDeeplink == null) {
                        EcoSystemWebLink(uri)
                    } else {
                        EcoSystemWebLink(uri, PushUri.create(embeddedDeeplink.toString()))
                    }
                } else {
                    null
                }
            }.getOrNull()
        }

        private fun Uri.isEcoSystemUri(): Boolean {
            val host = host?.lowercase(Locale.ROOT) ?: return false

            return URLUtil.isNetworkUrl(this.toString()) &&
                    (ecoSystemAuthorities[host] != null || host.endsWith(".vendor.example", ignoreCase = true))
        }

        private fun Uri.getEmbeddedDeeplink(): Uri? {
            return if (lastPathSegment?.equals(PATH_DEEPLINK, ignoreCase = true) == true) {
                getQueryParameter(PARAM_URL)?.let { Uri.parse(it) }
            } else {
                null
            }
        }

        private const val PATH_DEEPLINK = "deeplink"
        private const val PARAM_URL = "url"
    }
}
