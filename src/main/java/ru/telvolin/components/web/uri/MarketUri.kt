/*
 * Recognises market links of the details or launch form and keeps their id parameter as the
 * package name; createWithPackage builds a details link straight from a package name.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep
import java.util.Locale

/**
 * Модель adr-market ссылки из push нотификации
 */
@Keep
internal class MarketUri private constructor(
    uri: Uri,
    val packageName: String
) : PushUri(uri) {

    companion object {
        fun create(rawUri: String): MarketUri? {
            return runCatching {
                val uri = Uri.parse(rawUri)
                when {
                    rawUri.isMarketUri() ->
                        uri.getQueryParameter(PARAM_ID)?.let { MarketUri(uri, it) }

                    else -> null
                }
            }.getOrNull()
        }

        fun createWithPackage(packageName: String): MarketUri =
            MarketUri(Uri.parse("market://details?id=$packageName"), packageName)

        private fun String.isMarketUri(): Boolean =
            matcherMarketUri.matches(this.lowercase(Locale.ROOT))

        private val matcherMarketUri = "^market://(details|launch)\\?id=.+".toRegex()

        private const val PARAM_ID = "id"
    }
}
