/*
 * Keeps a client app's push tokens per platform. Tokens are first updated locally by type, then
 * uploaded or invalidated, either inside the caller's coroutine or through the WithRemoteWorker
 * variants, which return nothing.
 */
package ru.telvolin.push.data.domain

import androidx.annotation.Keep

import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle

@Keep
interface TokensInteractor {

    fun get(): TokensBundle?

    fun put(tokensBundle: TokensBundle)

    fun updateFcmTokenLocal(token: String, clientAppName: String): Boolean

    fun updateIdTokenLocal(token: String, clientAppName: String): Boolean

    fun updateHmsTokenLocal(token: String, clientAppName: String): Boolean

    fun updateMpsTokenLocal(token: String, clientAppName: String): Boolean

    /**
     * The WithRemoteWorker methods do not suspend and return nothing, so callers get no result
     * or error from them.
     */
    fun uploadPlatformTokenWithRemoteWorker(clientAppName: String, platform: Platform)

    /**
     * Suspends, so unlike its WithRemoteWorker variant the caller waits for the upload to finish.
     */
    suspend fun uploadPlatformToken(clientAppName: String, platform: Platform)

    suspend fun uploadAllTokens(clientAppName: String)

    fun uploadAllTokensWithRemoteWorker(clientAppName: String)

    fun invalidateTokensWithRemoteWorker(clientAppName: String)

    suspend fun invalidateTokens(clientAppName: String)
}
