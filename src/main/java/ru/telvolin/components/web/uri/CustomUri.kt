/*
 * Treats a link as custom only when it is neither an http or https URL nor has a scheme listed in
 * ecoSystemSchemes or thirdPartySchemes; otherwise, or when parsing throws, the factory returns
 * null.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.Keep
import java.util.Locale
import ru.telvolin.components.utils.ecoSystemSchemes
import ru.telvolin.components.utils.thirdPartySchemes

/**
 * Модель неизвестного uri, который был считан из push уведомления
 */
@Keep
internal class CustomUri private constructor(uri: Uri) : PushUri(uri) {

    companion object {

        fun create(rawUri: String): CustomUri? {
            return runCatching {
                val uri = Uri.parse(rawUri)

                when {
                    uri.isCustomScheme() -> CustomUri(uri)
                    else -> null
                }
            }.getOrNull()
        }

        private fun Uri.isCustomScheme(): Boolean {
            return !URLUtil.isNetworkUrl(this.toString()) &&
                    !this.isEcoSystemDeepLink() &&
                    !this.isKnownThirdPartyScheme()
        }

        private fun Uri.isEcoSystemDeepLink(): Boolean {
            // The scheme is lowercased with Locale.ROOT before the lookup, so MYAPP and myapp hit
            // the same key; a link with no scheme matches neither list.
            return this.scheme?.lowercase(Locale.ROOT)?.let { it in ecoSystemSchemes.keys } ?: false
        }

        private fun Uri.isKnownThirdPartyScheme(): Boolean {
            return this.scheme?.lowercase(Locale.ROOT)?.let { it in thirdPartySchemes.keys } ?: false
        }
    }
}
