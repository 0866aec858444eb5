package ru.telvolin.components.nspk.domain.repo;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.nspk.BankAppInfo;

@Keep
public interface NspkRepository {

    @NotNull
    String getLastUsedAppId();

    @NotNull
    Map<String, BankAppInfo> getInstalledApps();

    BankAppInfo getDefaultBankApp(@NotNull String packageName);

    @NotNull
    List<BankAppInfo> getOrderedBankApps();

    /**
     * Pairs with getLastUsedAppId, which is declared never to return null.
     */
    void setLastUsedAppId(@NotNull String appId);

    /**
     * Suspend form: each call may return the suspension marker and deliver the result through the
     * continuation later.
     */
    Object fetchBanks(@NotNull Continuation<? super List<BankAppInfo>> continuation);

    Object fetchBank(@NotNull String bankId, @NotNull Continuation<? super BankAppInfo> continuation);

    Object requestSbpUri(@NotNull String url, @NotNull Continuation<? super String> continuation);
}
