package ru.telvolin.push.data.domain;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.Platform;
import ru.telvolin.push.data.model.TokensBundle;

@Keep
public interface TokensInteractor {

    TokensBundle get();

    void put(@NotNull TokensBundle tokensBundle);

    /**
     * Each update*Local call reports its outcome as a boolean and has no suspending form.
     */
    boolean updateFcmTokenLocal(@NotNull String appId, @NotNull String token);

    boolean updateIdTokenLocal(@NotNull String appId, @NotNull String token);

    boolean updateHmsTokenLocal(@NotNull String appId, @NotNull String token);

    boolean updateMpsTokenLocal(@NotNull String appId, @NotNull String token);

    /**
     * The WithRemoteWorker methods return void and take no continuation, so callers get no result
     * or error from them.
     */
    void uploadPlatformTokenWithRemoteWorker(@NotNull String appId, @NotNull Platform platform);

    Object uploadPlatformToken(@NotNull String appId, @NotNull Platform platform, @NotNull Continuation<? super Unit> $completion);

    Object uploadAllTokens(@NotNull String appId, @NotNull Continuation<? super Unit> $completion);

    void uploadAllTokensWithRemoteWorker(@NotNull String appId);

    void invalidateTokensWithRemoteWorker(@NotNull String appId);

    Object invalidateTokens(@NotNull String appId, @NotNull Continuation<? super Unit> $completion);
}
