/*
 * Produces the MpsRepository from a UidRepository, an MpsApi, a WorkManager and SharedPreferences
 * through SdkMpsModule.providesMpsRepository. Each get() resolves the four Providers in argument
 * order and passes the values to the static providesMpsRepository, which throws
 * NullPointerException when the module returns null. No result is kept in this class, so repeated
 * get() calls ask the module for a repository each time.
 */
package ru.telvolin.push.di;

import android.content.SharedPreferences;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.mps.data.network.api.MpsApi;
import ru.telvolin.push.mps.domain.repository.MpsRepository;
import ru.telvolin.push.repository.uid.UidRepository;

public final class SdkMpsModule_ProvidesMpsRepositoryFactory implements Factory<MpsRepository> {
  private final SdkMpsModule module;

  private final Provider<UidRepository> uidRepositoryProvider;

  private final Provider<MpsApi> mpsApiProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SdkMpsModule_ProvidesMpsRepositoryFactory(SdkMpsModule module,
      Provider<UidRepository> uidRepositoryProvider, Provider<MpsApi> mpsApiProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.uidRepositoryProvider = uidRepositoryProvider;
    this.mpsApiProvider = mpsApiProvider;
    this.workManagerProvider = workManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MpsRepository get() {
    // Order matters for side effects and failures: uidRepository is resolved first and
    // sharedPreferences last, and an exception from any Provider aborts the call before the module
    // is reached.
    return providesMpsRepository(module, uidRepositoryProvider.get(), mpsApiProvider.get(), workManagerProvider.get(), sharedPreferencesProvider.get());
  }

  public static SdkMpsModule_ProvidesMpsRepositoryFactory create(SdkMpsModule module,
      Provider<UidRepository> uidRepositoryProvider, Provider<MpsApi> mpsApiProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SdkMpsModule_ProvidesMpsRepositoryFactory(module, uidRepositoryProvider, mpsApiProvider, workManagerProvider, sharedPreferencesProvider);
  }

  /**
   * This static entry point lets a caller that already has all four values skip the Provider
   * wrapping.
   */
  public static MpsRepository providesMpsRepository(SdkMpsModule instance,
      UidRepository uidRepository, MpsApi mpsApi, WorkManager workManager,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.providesMpsRepository(uidRepository, mpsApi, workManager, sharedPreferences));
  }
}
