package ru.telvolin.push.data.domain

import androidx.annotation.Keep

import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle

@Keep
interface TokensInteractor {

    fun get(): TokensBundle?

    fun put(tokensBundle: TokensBundle)

    /**
     * Each update*Local call reports its outcome as a boolean and has no suspending form.
     */
    fun updateFcmTokenLocal(token: String, appId: String): Boolean

    fun updateIdTokenLocal(token: String, appId: String): Boolean

    fun updateHmsTokenLocal(token: String, appId: String): Boolean

    fun updateMpsTokenLocal(token: String, appId: String): Boolean

    /**
     * The WithRemoteWorker methods do not suspend and return nothing, so callers get no result
     * or error from them.
     */
    fun uploadPlatformTokenWithRemoteWorker(appId: String, platform: Platform)

    suspend fun uploadPlatformToken(appId: String, platform: Platform)

    suspend fun uploadAllTokens(appId: String)

    fun uploadAllTokensWithRemoteWorker(appId: String)

    fun invalidateTokensWithRemoteWorker(appId: String)

    suspend fun invalidateTokens(appId: String)
}
