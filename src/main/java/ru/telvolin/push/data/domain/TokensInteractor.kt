package ru.telvolin.push.data.domain;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.Platform;
import ru.telvolin.push.data.model.TokensBundle;

@Keep
public interface TokensInteractor {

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
     * The WithRemoteWorker methods return void and take no continuation, so callers get no result
     * or error from them.
     */
    fun uploadPlatformTokenWithRemoteWorker(appId: String, platform: Platform)

    suspend fun uploadPlatformToken(appId: String, platform: Platform)

    suspend fun uploadAllTokens(appId: String)

    fun uploadAllTokensWithRemoteWorker(appId: String)

    fun invalidateTokensWithRemoteWorker(appId: String)

    suspend fun invalidateTokens(appId: String)
}
