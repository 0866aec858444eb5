/*
 * Fills four dependency fields of an MpsMessaging instance from javax.inject Providers. The
 * providers are stored at construction and are not read until injectMembers runs, which then calls
 * get on each in turn. Whether that yields a fresh or a shared object depends on how each Provider
 * is bound. The static inject methods write one field directly, so those target fields must be
 * visible within this package.
 */
package ru.telvolin.push.mps.service.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.work.WorkManager;

import ru.telvolin.push.mps.domain.repository.MpsRepository;
import ru.telvolin.push.repository.uid.UidRepository;

public final class MpsMessaging_MembersInjector implements MembersInjector<MpsMessaging> {
    private final Provider<MpsInitializer> mpsInitializerProvider;
    private final Provider<MpsRepository> mpsRepositoryProvider;
    private final Provider<UidRepository> uidRepositoryProvider;
    private final Provider<WorkManager> workManagerProvider;

    public MpsMessaging_MembersInjector(Provider<MpsInitializer> mpsInitializerProvider, Provider<MpsRepository> mpsRepositoryProvider, Provider<UidRepository> uidRepositoryProvider, Provider<WorkManager> workManagerProvider) {
        this.mpsInitializerProvider = mpsInitializerProvider;
        this.mpsRepositoryProvider = mpsRepositoryProvider;
        this.uidRepositoryProvider = uidRepositoryProvider;
        this.workManagerProvider = workManagerProvider;
    }

    public static MembersInjector<MpsMessaging> create(Provider<MpsInitializer> mpsInitializerProvider, Provider<MpsRepository> mpsRepositoryProvider, Provider<UidRepository> uidRepositoryProvider, Provider<WorkManager> workManagerProvider) {
        return new MpsMessaging_MembersInjector(mpsInitializerProvider, mpsRepositoryProvider, uidRepositoryProvider, workManagerProvider);
    }

    /**
     * Sets only this one field, so a caller can inject a single dependency without going through a
     * Provider.
     */
    public static void injectMpsInitializer(MpsMessaging mpsMessaging, MpsInitializer mpsInitializer) {
        mpsMessaging.mpsInitializer = mpsInitializer;
    }

    public static void injectMpsRepository(MpsMessaging mpsMessaging, MpsRepository mpsRepository) {
        mpsMessaging.mpsRepository = mpsRepository;
    }

    public static void injectUidRepository(MpsMessaging mpsMessaging, UidRepository uidRepository) {
        mpsMessaging.uidRepository = uidRepository;
    }

    public static void injectWorkManager(MpsMessaging mpsMessaging, WorkManager workManager) {
        mpsMessaging.workManager = workManager;
    }

    /**
     * Assigns in a fixed order: initializer, repository, uid repository, then work manager. Each
     * call resolves every provider again, so injecting the same object twice may replace its
     * fields with new objects.
     */
    public void injectMembers(MpsMessaging mpsMessaging) {
        injectMpsInitializer(mpsMessaging, this.mpsInitializerProvider.get());
        injectMpsRepository(mpsMessaging, this.mpsRepositoryProvider.get());
        injectUidRepository(mpsMessaging, this.uidRepositoryProvider.get());
        injectWorkManager(mpsMessaging, this.workManagerProvider.get());
    }
}
