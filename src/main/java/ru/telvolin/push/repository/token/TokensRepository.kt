package ru.telvolin.push.repository.token;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.Platform;
import ru.telvolin.push.data.model.TokensBundle;

@Keep
public interface TokensRepository {

    fun get(): TokensBundle?

    fun clear()

    fun put(tokensBundle: TokensBundle)

    /**
     * Suspending call as seen from Java: pass the caller's Continuation, and the returned Object
     * is either the result or the suspension marker.
     */
    suspend fun uploadTokens(clientAppName: String, platform: Platform)

    suspend fun deleteToken(clientAppName: String)

    /**
     * No Continuation here, so the caller does not wait for the result.
     */
    fun deleteTokenWithRemoteWorker(clientAppName: String)

    fun uploadTokensWithRemoteWorker(clientAppName: String, platform: Platform)
}
