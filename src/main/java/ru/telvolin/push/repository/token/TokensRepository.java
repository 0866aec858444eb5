package ru.telvolin.push.repository.token;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.Platform;
import ru.telvolin.push.data.model.TokensBundle;

@Keep
public interface TokensRepository {

    TokensBundle get();

    void clear();

    void put(@NotNull TokensBundle id);

    /**
     * Suspending call as seen from Java: pass the caller's Continuation, and the returned Object
     * is either the result or the suspension marker.
     */
    Object uploadTokens(@NotNull String hostsPath, @NotNull Platform platform, @NotNull Continuation<? super Unit> continuation);

    Object deleteToken(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    /**
     * No Continuation here, so the caller does not wait for the result.
     */
    void deleteTokenWithRemoteWorker(@NotNull String id);

    void uploadTokensWithRemoteWorker(@NotNull String id, @NotNull Platform platform);
}
