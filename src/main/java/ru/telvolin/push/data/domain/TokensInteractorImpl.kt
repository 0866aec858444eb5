/*
 * Keeps a bundle of push tokens for several platforms and drives their upload or deletion through
 * a token repository, which holds the only shared state. The update*Local methods compare an
 * incoming token with the stored bundle and write a fresh CachedToken only when the value changed
 * or the stored one is not marked uploaded. Their Boolean tells the caller whether a write
 * happened. Uploads run either as suspending calls or through the repository's remote-worker
 * variants, one call per Platform entry.
 */
package ru.telvolin.push.data.domain

import androidx.annotation.Keep
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ru.telvolin.push.data.model.CachedToken
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.repository.token.TokensRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging

@Keep
class TokensInteractorImpl(
    private val tokensRepository: TokensRepository
): TokensInteractor {

    override fun get(): TokensBundle? {
        return tokensRepository.get()
    }

    override suspend fun uploadAllTokens(clientAppName: String) {
        PushSdk.log("TokensInteractor.uploadAllTokens for all platforms")
        try {
            // coroutineScope returns only after every launched upload finishes. If one child
            // throws, the scope cancels the sibling uploads and rethrows that failure to the catch
            // below.
            coroutineScope {
                Platform.entries.forEach { platform ->
                    launch {
                        tokensRepository.uploadTokens(clientAppName, platform)
                    }
                }
            }
        } catch (e: Throwable) {
            // Exceptions from any platform upload stop here and are logged. Cancellation is
            // logged and passed on.
            if (e is CancellationException) {
                PushSdk.err("TokensInteractor.uploadAllTokens was canceled")
                throw e
            }
            PushSdk.err("TokensInteractor.uploadAllTokens failed: ${e.message}")
        }
    }

    override suspend fun uploadPlatformToken(clientAppName: String, platform: Platform) {
        PushSdk.log("TokensInteractor.uploadPlatformToken for '${platform.name}'")
        // Unlike uploadAllTokens, a failure here is not caught and reaches the caller unlogged.
        tokensRepository.uploadTokens(clientAppName, platform)
    }

    override suspend fun invalidateTokens(clientAppName: String) {
        Logging.d("TokensInteractor.invalidateTokens")
        tokensRepository.deleteToken(clientAppName)
    }

    override fun updateFcmTokenLocal(fcmToken: String, clientAppName: String): Boolean {
        Logging.d("TokensInteractor.updateFcmTokenLocal")
        val tokens = this.get()
        // A null bundle or null FCM entry yields null, which never equals the non-null argument,
        // so a write follows. The isUploaded check runs only once both are known non-null.
        // Example: stored "a" uploaded and incoming "a" gives false; incoming "b", or stored "a"
        // not uploaded, rewrites.
        if (tokens?.fcmToken?.data != fcmToken || !tokens.fcmToken.isUploaded) {
            val newToken = CachedToken(fcmToken)
            // copy keeps the other platforms' tokens and the stored clientAppName. The passed
            // clientAppName is used only when no bundle exists yet.
            val newTokens = tokens?.copy(fcmToken = newToken) ?: TokensBundle(fcmToken = newToken, clientAppName = clientAppName)
            this.put(newTokens)
            return true
        }
        return false
    }

    override fun updateHmsTokenLocal(hmsToken: String, clientAppName: String): Boolean {
        Logging.d("TokensInteractor.updateFcmTokenLocal")
        val tokens = this.get()
        // Same rule as the FCM update, applied to the HMS entry.
        if (tokens?.hmsToken?.data != hmsToken || !tokens.hmsToken.isUploaded) {
            val newToken = CachedToken(hmsToken)
            val newTokens = tokens?.copy(hmsToken = newToken) ?: TokensBundle(hmsToken = newToken, clientAppName = clientAppName)
            this.put(newTokens)
            return true
        }
        return false
    }

    override fun updateMpsTokenLocal(mpsToken: String, clientAppName: String): Boolean {
        Logging.d("TokensInteractor.updateMpsTokenLocal")
        val tokens = this.get()
        // Same rule as the FCM update, applied to the MPS entry.
        if (tokens?.mpsToken?.data != mpsToken || !tokens.mpsToken.isUploaded) {
            val newToken = CachedToken(mpsToken)
            val newTokens = tokens?.copy(mpsToken = newToken) ?: TokensBundle(mpsToken = newToken, clientAppName = clientAppName)
            this.put(newTokens)
            return true
        }
        return false
    }

    override fun updateIdTokenLocal(idToken: String, clientAppName: String): Boolean {
        Logging.d("TokensInteractor.updateIdTokenLocal")
        val tokens = this.get()
        // Same rule as the FCM update, applied to the id entry.
        if (tokens?.idToken?.data != idToken || !tokens.idToken.isUploaded) {
            val newToken = CachedToken(idToken)
            val newTokens = tokens?.copy(idToken = newToken) ?: TokensBundle(idToken = newToken, clientAppName = clientAppName)
            this.put(newTokens)
            return true
        }
        return false
    }

    override fun put(tokensBundle: TokensBundle) {
        tokensRepository.put(tokensBundle)
    }

    override fun invalidateTokensWithRemoteWorker(clientAppName: String) {
        Logging.d("TokensInteractor.invalidateTokensWithRemoteWorker")
        tokensRepository.deleteTokenWithRemoteWorker(clientAppName)
    }

    override fun uploadAllTokensWithRemoteWorker(clientAppName: String) {
        // Platforms are scheduled one after another with no catch, so an exception from one call
        // leaves the remaining platforms unscheduled.
        for (platform in Platform.entries) {
            tokensRepository.uploadTokensWithRemoteWorker(clientAppName, platform)
        }
    }

    override fun uploadPlatformTokenWithRemoteWorker(clientAppName: String, platform: Platform) {
        PushSdk.log("TokensInteractor.uploadPlatformTokenWithRemoteWorker for '${platform.name}'")
        tokensRepository.uploadTokensWithRemoteWorker(clientAppName, platform)
    }

    companion object {
        private const val TAG = "TokensInteractor"
    }
}
