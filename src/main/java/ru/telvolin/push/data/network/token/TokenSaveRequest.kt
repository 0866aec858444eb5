/*
 * Builds the Gson body that saves push tokens: an array of platform tokens together with the id
 * token, app name and installation data. The factory puts only the one token matching the chosen
 * platform into the array. It returns null when that token or the id token is missing, or when the
 * id token has expired.
 */
package ru.telvolin.push.data.network.token

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.PlatformToken
import ru.telvolin.push.data.model.TokensBundle

@Keep
class TokenSaveRequest(
        @Expose @SerializedName("tokens") val tokens: Array<PlatformToken>,
        @Expose @SerializedName("idToken") val idToken: String,
        @Expose @SerializedName("app") val app: String = "",
        @Expose @SerializedName("installation") val installation: InstallationData? = null
) {

    companion object {
        const val UNKNOWN_ERROR = "Unknown error occurred"
        /**
         * Readable text keyed by HTTP status code, and UNKNOWN_ERROR is the companion text for
         * outcomes not listed here.
         */
        val errors = mapOf(
                200 to "Success",
                400 to "Incorrect request body",
                403 to "Invalid idToken",
                500 to "Internal server error"
        )

        fun fromTokensBundle(bundle: TokensBundle, platform: Platform, data: InstallationData? = null): TokenSaveRequest? {
            val idToken = bundle.idToken
            val platformToken = when (platform) {
                Platform.FCM -> bundle.fcmToken
                Platform.MPS -> bundle.mpsToken
                Platform.HMS -> bundle.hmsToken
            }

            if (platformToken == null || idToken == null || idToken.isExpired) {
                return null
            } else {
                // The array always holds exactly one PlatformToken, whose type is platform.name,
                // such as "MPS".
                return TokenSaveRequest(
                        tokens = arrayOf(PlatformToken(platformToken.data, platform.name)),
                        idToken = idToken.data,
                        app = bundle.clientAppName,
                        installation = data
                )
            }
        }
    }
}
