package ru.telvolin.push.repository.token;

import androidx.work.WorkManager;

import ba.b_2;

import hb.a_2;

import ru.telvolin.push.data.network.api.TokensBundleApi;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.uid.UidRepository;
import ru.telvolin.push.utils.OneShotWorker;
import ru.telvolin.push.utils.PreferencesHelper;

/**
 * Nothing is cached. Every get() builds a fresh TokensRepositoryImpl, so any sharing of the
 * instance is decided by whoever holds this factory.
 */
public final class TokensRepositoryImpl_Factory implements b_2<TokensRepositoryImpl> {
    private final a_2<PreferencesHelper> preferencesHelperProvider;
    private final a_2<TokensBundleApi> tokensBundleApiProvider;
    private final a_2<OneShotWorker> workerProvider;
    private final a_2<AppInfoUseCase> appInfoUseCaseProvider;
    private final a_2<WorkManager> workManagerProvider;
    private final a_2<UidRepository> uidRepositoryProvider;

    public TokensRepositoryImpl_Factory(a_2<PreferencesHelper> preferencesHelperProvider, a_2<TokensBundleApi> tokensBundleApiProvider, a_2<OneShotWorker> workerProvider, a_2<AppInfoUseCase> appInfoUseCaseProvider, a_2<WorkManager> workManagerProvider, a_2<UidRepository> uidRepositoryProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.tokensBundleApiProvider = tokensBundleApiProvider;
        this.workerProvider = workerProvider;
        this.appInfoUseCaseProvider = appInfoUseCaseProvider;
        this.workManagerProvider = workManagerProvider;
        this.uidRepositoryProvider = uidRepositoryProvider;
    }

    public static TokensRepositoryImpl_Factory create(a_2<PreferencesHelper> preferencesHelperProvider, a_2<TokensBundleApi> tokensBundleApiProvider, a_2<OneShotWorker> workerProvider, a_2<AppInfoUseCase> appInfoUseCaseProvider, a_2<WorkManager> workManagerProvider, a_2<UidRepository> uidRepositoryProvider) {
        return new TokensRepositoryImpl_Factory(preferencesHelperProvider, tokensBundleApiProvider, workerProvider, appInfoUseCaseProvider, workManagerProvider, uidRepositoryProvider);
    }

    /**
     * Argument order must match the TokensRepositoryImpl constructor. A WorkManager is passed here
     * and also reaches OneShotWorker through its own factory.
     */
    public static TokensRepositoryImpl newInstance(PreferencesHelper preferencesHelper, TokensBundleApi tokensBundleApi, OneShotWorker oneShotWorker, AppInfoUseCase appInfoUseCase, WorkManager workManager, UidRepository uidRepository) {
        return new TokensRepositoryImpl(preferencesHelper, tokensBundleApi, oneShotWorker, appInfoUseCase, workManager, uidRepository);
    }

    @Override
    public TokensRepositoryImpl get() {
        // Providers are resolved in constructor order on every call. If any provider throws, no
        // instance is created.
        return newInstance(this.preferencesHelperProvider.get(), this.tokensBundleApiProvider.get(), this.workerProvider.get(), this.appInfoUseCaseProvider.get(), this.workManagerProvider.get(), this.uidRepositoryProvider.get());
    }
}
