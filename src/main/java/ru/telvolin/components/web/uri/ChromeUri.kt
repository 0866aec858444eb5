/*
 * Parses Chrome intent links into a parameter map and rebuilds from it either a plain target URI
 * string or an Android Intent. The factory checks the whole string against the intent-link
 * pattern, then splits the text between "#Intent;" and ";end" into key/value pairs. Each getter
 * recomputes its value from the stored string and map on every access.
 */
package ru.telvolin.components.web.uri

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import java.net.URLDecoder

/**
 * Uri in Chrome's intent scheme format, for example:
 *  `intent://<host>/<path>#Intent;scheme=<scheme>;package=com.android.chrome;end`
 */
@Suppress("TooManyFunctions")
@Keep
internal class ChromeUri private constructor(
    val url: String,
    val params: Map<String, String>,
) : PushUri(Uri.parse(url)) {

    /**
     * Falls back to ACTION_VIEW when the link carries no action parameter.
     */
    val action: String
        get() = params[CHROME_ACTION] ?: Intent.ACTION_VIEW

    val packageName: String?
        get() = params[CHROME_PACKAGE]

    val fallbackUrl: String?
        get() = params[CHROME_FALLBACK_URL]?.let {
            // The fallback value arrives percent-encoded inside the link, so it is decoded here as
            // UTF-8.
            URLDecoder.decode(it, UTF_8_ENCODING)
        }

    val embeddedUri: String?
        get() {
            val embeddedScheme = params[CHROME_SCHEME]
            val embeddedUri = Uri.parse(url)

            val embeddedHost = embeddedUri.host

            // Without a scheme or host the result is the raw, undecoded fallback value, else a
            // store link built from the package, else null.
            return if (embeddedScheme.isNullOrEmpty() || embeddedHost.isNullOrEmpty()) {
                params[CHROME_FALLBACK_URL] ?: packageName?.let { "market://details?id=$it" }
            } else {
                val embeddedQuery = embeddedUri.query?.run { "?$this" } ?: ""
                val embeddedPath = embeddedUri.path

                "$embeddedScheme://$embeddedHost$embeddedPath$embeddedQuery"
            }
        }

    val embeddedIntent: Intent?
        get() {
            val embeddedScheme = params[CHROME_SCHEME]
            val embeddedUri = Uri.parse(url)

            val embeddedHost = embeddedUri.host

            // Null is returned when the scheme or the host is missing.
            return if (embeddedScheme.isNullOrEmpty() || embeddedHost.isNullOrEmpty()) {
                null
            } else {
                val embeddedQuery = embeddedUri.query?.run { "?$this" } ?: ""
                val embeddedPath = embeddedUri.path

                Intent().apply {
                    data = Uri.parse("$embeddedScheme://$embeddedHost$embeddedPath$embeddedQuery")
                    action = params[CHROME_ACTION] ?: Intent.ACTION_VIEW
                    this@ChromeUri.packageName?.let { setPackage(it) }
                    params[CHROME_CATEGORY]?.let { addCategory(it) }
                    // BROWSABLE is always added, on top of any category taken from the link.
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
            }
        }

    companion object {
        private const val CHROME_PARAMS_DELIMITER: String = ";"
        private const val CHROME_VALUE_DELIMITER: String = "="
        private const val CHROME_SCHEME: String = "scheme"
        private const val CHROME_PACKAGE: String = "package"
        private const val CHROME_ACTION: String = "action"
        private const val CHROME_CATEGORY: String = "category"
        private const val CHROME_FALLBACK_URL: String = "S.browser_fallback_url"
        private const val UTF_8_ENCODING: String = "UTF-8"

        private val matcherChromeIntentScheme = "^intent://(.)+#Intent;(.)+;end(;)?$".toRegex()
        private val matcherChromeIntentSchemeParams = "(?<=(#Intent;)).*(?=;end(;)?)".toRegex()

        private fun isChromeIntentUri(uri: String): Boolean {
            return matcherChromeIntentScheme.matches(uri)
        }

        fun create(rawUri: String): ChromeUri? {
            // Any exception while matching or parsing yields null, like a non-matching string.
            return runCatching {
                when {
                    isChromeIntentUri(rawUri) -> ChromeUri(
                        url = rawUri,
                        params = getChromeIntentUriParams(rawUri)
                    )

                    else -> null
                }
            }.getOrNull()
        }

        private fun getChromeIntentUriParams(uri: String): Map<String, String> {
            return kotlin.runCatching {
                // Each segment splits at its first "=" only, so values may contain "="; a segment
                // without "=" adds nothing, and a repeated key keeps its last value.
                mutableMapOf<String, String>().also { params ->
                    matcherChromeIntentSchemeParams.find(uri)?.value
                        ?.split(CHROME_PARAMS_DELIMITER)
                        ?.forEach { rawParam ->
                            rawParam.split(CHROME_VALUE_DELIMITER.toRegex(), limit = 2)
                                .zipWithNext { key, value ->
                                    params += key to value
                                }
                        }
                }
            }.getOrDefault(emptyMap())
        }
    }
}
