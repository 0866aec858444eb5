/*
 * Recognizes payment links on qr.nspk.ru and sub.nspk.ru by matching the whole string against
 * strict regexes, then wraps a match as a PushUri. The bank and sum query values are read once,
 * lazily, and used to build a rouble amount and, through the preloaded bank list, a package name.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep
import ru.telvolin.components.nspk.PreloadedBanks

@Keep
class NspkUri private constructor(val url: String) : PushUri(Uri.parse(url)) {

    companion object {
        /**
         * Query parameters must appear in this exact order. Type 01 or 02 allows an optional sum
         * and cur pair, and the sub link requires type 03 with no sum.
         */
        private val sbpQrMatcher =
            "^https://qr\\.nspk\\.ru/([A-Z0-9]){32}+\\?type=(01|02)&bank=([0-9]){12}(&sum=([0-9]){1,12}&cur=([A-Z]){3})?&crc=([a-zA-Z0-9]){4}\$".toRegex()
        private val sbpSubMatcher =
            "^https://sub\\.nspk\\.ru/([A-Z0-9]){32}+\\?type=03&bank=([0-9]){12}&crc=([a-zA-Z0-9]){4}\$".toRegex()

        private val sbpSchemeMatcher = "^bank[0-9]{12}\$".toRegex()

        const val NSPK_PARAM_BANK = "bank"
        const val NSPK_PARAM_SUM = "sum"

        private val nspkParams = listOf(
            NSPK_PARAM_BANK,
            NSPK_PARAM_SUM
        )

        /**
         * runCatching turns any exception into null, so the caller gets either a matched link or
         * null.
         */
        fun create(rawUri: String): NspkUri? {
            return runCatching {
                if (isNspkUri(rawUri)) {
                    NspkUri(rawUri)
                } else {
                    null
                }
            }.getOrNull()
        }

        fun isNspkUri(rawUri: String): Boolean {
            return rawUri.matches(sbpQrMatcher) || rawUri.matches(sbpSubMatcher)
        }
    }

    /**
     * Since the regex requires bank, it is always present here, while sum is present only when the
     * link carries one.
     */
    val params: Map<String, String> by lazy {
        mutableMapOf<String, String>().apply {
            val uri = Uri.parse(url)
            nspkParams.forEach { param ->
                uri.getQueryParameter(param)?.let { value ->
                    put(param, value)
                }
            }
        }
    }

    /**
     * The sum is in kopecks, so 12345 gives "123.45" and 5 gives "0.05". A missing sum, or one too
     * large for Int (up to 12 digits are allowed), yields "0.00".
     */
    val amount: String
        get() = params[NSPK_PARAM_SUM]?.toIntOrNull()?.let {
            val coins = it % 100
            val rubles = it / 100
            "${rubles}.${coins.toString().padStart(2, '0')}"
        } ?: "0.00"

    /**
     * Null unless "bank" plus the link's 12-digit bank parameter is the schema of a preloaded
     * bank.
     */
    val packageName: String? by lazy {
        // For example, bank=100000000111 gives "bank100000000111", which is compared with each
        // bank's schema ignoring case.
        val scheme = params[NSPK_PARAM_BANK]?.let { "$NSPK_PARAM_BANK$it" }
        when {
            scheme != null && sbpSchemeMatcher.matches(scheme) -> {
                PreloadedBanks.banks.find { bank ->
                    bank.schema.equals(scheme, ignoreCase = true)
                }?.packageName
            }
            else -> {
                null
            }
        }
    }

}
