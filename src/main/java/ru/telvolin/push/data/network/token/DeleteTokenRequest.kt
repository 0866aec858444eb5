/*
 * Builds the Gson body for removing a registered token, and only the bundle's FCM token is ever
 * sent, along with the app name and installation data.
 */
package ru.telvolin.push.data.network.token

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.TokensBundle

@Keep
data class DeleteTokenRequest(
        @Expose @SerializedName("firebaseToken") val firebaseToken: String,
        @Expose @SerializedName("app") val app: String = "",
        @Expose @SerializedName("installation") val installation: InstallationData? = null
) {
    companion object {
        fun fromTokenBundle(bundle: TokensBundle?, data: InstallationData?): DeleteTokenRequest? {
            if (bundle == null) {
                return null
            }
            // A null bundle, or a bundle without an FCM token, yields null instead of a request.
            return bundle.fcmToken?.let {
                DeleteTokenRequest(it.data, bundle.clientAppName, data)
            }
        }
    }
}
