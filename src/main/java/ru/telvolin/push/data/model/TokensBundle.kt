/*
 * Gson-mapped bundle of optional cached tokens and a client app name, with a helper that shortens
 * a token for display.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep
import kotlin.text.take
import kotlin.text.takeLast
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class TokensBundle(
    @Expose @SerializedName("fcmToken") val fcmToken: CachedToken? = null,
    @Expose @SerializedName("idToken") val idToken: CachedToken? = null,
    @Expose @SerializedName("mpsToken") val mpsToken: CachedToken? = null,
    @Expose @SerializedName("hmsToken") val hmsToken: CachedToken? = null,
    @Expose @SerializedName("clientAppName") val clientAppName: String = "",
) {
    companion object {
        internal const val KEY_TOKENS = "key_tokens"

        fun getFormatted(token: String): String {
            // Keeps six characters from each end, so a 20-character token shows 12 of them; "abc"
            // becomes "abc...abc", since a short token appears whole on both sides.
            return "${token.take(6)}...${token.takeLast(6)}"
        }
    }
}
