/*
 * Supplies TokensRepositoryImpl instances to Dagger by holding one Provider per constructor
 * dependency. Each call to get() pulls a value from all six providers and passes them to the
 * constructor. Whether those dependencies are shared or new on each call depends on how each
 * provider is scoped, not on this class. The static create and newInstance methods let wiring code
 * build the factory or the repository directly.
 */
package ru.telvolin.push.repository.token;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.TokensBundleApi;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.uid.UidRepository;
import ru.telvolin.push.utils.OneShotWorker;
import ru.telvolin.push.utils.PreferencesHelper;

public final class TokensRepositoryImpl_Factory implements Factory<TokensRepositoryImpl> {
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<TokensBundleApi> tokensBundleApiProvider;
    private final Provider<OneShotWorker> workerProvider;
    private final Provider<AppInfoUseCase> appInfoUseCaseProvider;
    private final Provider<WorkManager> workManagerProvider;
    private final Provider<UidRepository> uidRepositoryProvider;

    /**
     * The providers are only stored here, so no dependency is resolved until get() runs.
     */
    public TokensRepositoryImpl_Factory(Provider<PreferencesHelper> preferencesHelperProvider, Provider<TokensBundleApi> tokensBundleApiProvider, Provider<OneShotWorker> workerProvider, Provider<AppInfoUseCase> appInfoUseCaseProvider, Provider<WorkManager> workManagerProvider, Provider<UidRepository> uidRepositoryProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.tokensBundleApiProvider = tokensBundleApiProvider;
        this.workerProvider = workerProvider;
        this.appInfoUseCaseProvider = appInfoUseCaseProvider;
        this.workManagerProvider = workManagerProvider;
        this.uidRepositoryProvider = uidRepositoryProvider;
    }

    public static TokensRepositoryImpl_Factory create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<TokensBundleApi> tokensBundleApiProvider, Provider<OneShotWorker> workerProvider, Provider<AppInfoUseCase> appInfoUseCaseProvider, Provider<WorkManager> workManagerProvider, Provider<UidRepository> uidRepositoryProvider) {
        return new TokensRepositoryImpl_Factory(preferencesHelperProvider, tokensBundleApiProvider, workerProvider, appInfoUseCaseProvider, workManagerProvider, uidRepositoryProvider);
    }

    /**
     * Builds the repository from already resolved values, bypassing the providers entirely.
     */
    public static TokensRepositoryImpl newInstance(PreferencesHelper preferencesHelper, TokensBundleApi tokensBundleApi, OneShotWorker oneShotWorker, AppInfoUseCase appInfoUseCase, WorkManager workManager, UidRepository uidRepository) {
        return new TokensRepositoryImpl(preferencesHelper, tokensBundleApi, oneShotWorker, appInfoUseCase, workManager, uidRepository);
    }

    @Override
    public TokensRepositoryImpl get() {
        // Providers are queried in constructor-parameter order on every call, and nothing is
        // cached, so each get() returns a new TokensRepositoryImpl.
        return newInstance(this.preferencesHelperProvider.get(), this.tokensBundleApiProvider.get(), this.workerProvider.get(), this.appInfoUseCaseProvider.get(), this.workManagerProvider.get(), this.uidRepositoryProvider.get());
    }
}
