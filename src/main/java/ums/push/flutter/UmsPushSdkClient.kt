/*
 * Implements PushSdkClient for the SDK created in UmsPushPlugin. It carries the app name, context
 * and notification icon settings, and answers token requests by reading from a TokenProvider. The
 * id and access tokens go to the success callback when present. FCM refresh and roaming status
 * always report an error.
 */
package ums.push.flutter

import android.content.Context
import android.content.Intent
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.sdk.PushSdkLogger
import ru.telvolin.push.sdk.PushUrlHandler

class UmsPushSdkClient(
    override val appName: String,
    override val context: Context,
    override val iconColor: Int?,
    override val iconId: Int?,
    private val tokenProvider: TokenProvider,
) : PushSdkClient {

    override fun provideIdToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // The callback runs synchronously on the calling thread. When no token is stored, onError
        // receives "no id token".
        tokenProvider.getToken(TokenProvider.TokenType.Id)?.let { onSuccess(it) } ?: onError("no id token")
    }

    override fun refreshFcmToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        onError("Not implemented")
    }

    override fun provideRoamingStatus(onSuccess: (Boolean) -> Unit, onError: (String) -> Unit) {
        onError("Not implemented")
    }

    override fun provideAccessToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        tokenProvider.getToken(TokenProvider.TokenType.Access)?.let { onSuccess(it) } ?: onError("no access token")
    }

    override fun provideVideoPlayerIntent(): Intent? {
        return null
    }

    override fun handleLogout() {
    }

    /**
     * Both stay null, because the private setters allow assignment only inside this class and it
     * never assigns them.
     */
    override var handlers: List<PushUrlHandler>? = null
        private set
    override var logger: PushSdkLogger? = null
        private set

    interface TokenProvider {
        enum class TokenType { Access, Id, Fcm }

        /**
         * Implemented by UmsPushPlugin, which returns its stored token for the given type, or
         * null.
         */
        fun getToken(type: TokenType): String?
    }

    companion object
}
