/*
 * Builds the Gson request body that registers a push token. The factory takes the token matching
 * the chosen platform from a TokensBundle and pairs it with the id token, app name and platform
 * name. It yields null when either token is missing or the id token has expired.
 */
package ru.telvolin.push.data.network.token

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle

@Keep
data class CreateTokenRequest(
        @Expose @SerializedName("firebaseToken") val platformToken: String,
        @Expose @SerializedName("idToken") val idToken: String,
        @Expose @SerializedName("app") val app: String = "",
        @Expose @SerializedName("platform") val platform: String? = null,
        @Expose @SerializedName("installation") val installation: InstallationData? = null,
) {
    companion object {
        fun fromTokensBundle(bundle: TokensBundle, data: InstallationData?): CreateTokenRequest? {
            // Shortcut that always sends the FCM token.
            return fromTokensBundle(bundle, Platform.FCM, data)
        }

        fun fromTokensBundle(bundle: TokensBundle, platform: Platform, data: InstallationData?): CreateTokenRequest? {
            val idToken = bundle.idToken
            val platformToken = when (platform) {
                Platform.FCM -> bundle.fcmToken
                Platform.MPS -> bundle.mpsToken
                Platform.HMS -> bundle.hmsToken
            }

            if (idToken == null || platformToken == null || idToken.isExpired) {
                return null
            }

            // Whatever the platform, its token goes into the "firebaseToken" JSON field, and
            // platform.name, such as "HMS", fills "platform".
            return CreateTokenRequest(platformToken.data, idToken.data, bundle.clientAppName, platform.name, data)
        }
    }
}
