/*
 * Holds a single TokensBundle through get, put and clear. It also uploads or deletes tokens on the
 * backend for a client app name, either as a suspending call or by handing the work to a remote
 * worker.
 */
package ru.telvolin.push.repository.token

import androidx.annotation.Keep

import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle

@Keep
interface TokensRepository {

    fun get(): TokensBundle?

    fun clear()

    fun put(tokensBundle: TokensBundle)

    suspend fun uploadTokens(clientAppName: String, platform: Platform)

    suspend fun deleteToken(clientAppName: String)

    /**
     * Not suspending, so the caller does not wait for the result.
     */
    fun deleteTokenWithRemoteWorker(clientAppName: String)

    fun uploadTokensWithRemoteWorker(clientAppName: String, platform: Platform)
}
