package ru.telvolin.push.data.model

import androidx.annotation.Keep
import kotlin.text.take
import kotlin.text.takeLast
import n9.a_2
import n9.c_2

@Keep
data class TokensBundle(
    @a_2 @c_2("fcmToken") val fcmToken: CachedToken? = null,
    @a_2 @c_2("idToken") val idToken: CachedToken? = null,
    @a_2 @c_2("mpsToken") val mpsToken: CachedToken? = null,
    @a_2 @c_2("hmsToken") val hmsToken: CachedToken? = null,
    @a_2 @c_2("clientAppName") val clientAppName: String = "",
) {
    companion object {
        internal const val KEY_TOKENS = "key_tokens"

        /**
         * Keeps the first and last six characters, so "abcdefghijklmnop" becomes
         * "abcdef...klmnop". A string of 12 or fewer characters repeats some of them, so "abc"
         * gives "abc...abc".
         */
        fun String.getFormatted(): String {
            return "${take(6)}...${takeLast(6)}"
        }
    }
}
