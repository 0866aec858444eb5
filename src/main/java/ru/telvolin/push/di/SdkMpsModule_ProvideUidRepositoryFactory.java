/*
 * Builds a UidRepository by collecting five dependencies from their Providers and passing them,
 * with the SdkMpsModule instance, to the module's provideUidRepository. The factory caches no
 * result: every get() call resolves all five Providers again. Whether those Providers return
 * shared or new objects is decided by the Providers themselves. The static create and
 * provideUidRepository methods let callers either wrap the Providers once or call the module
 * directly with ready values.
 */
package ru.telvolin.push.di;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.UidApi;
import ru.telvolin.push.repository.uid.UidRepository;

public final class SdkMpsModule_ProvideUidRepositoryFactory implements Factory<UidRepository> {
  private final SdkMpsModule module;

  private final Provider<String> appNameProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UidApi> uidApiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public SdkMpsModule_ProvideUidRepositoryFactory(SdkMpsModule module,
      Provider<String> appNameProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider, Provider<UidApi> uidApiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.appNameProvider = appNameProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
    this.uidApiProvider = uidApiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public UidRepository get() {
    // Providers are resolved left to right in argument order, appName first and accountManager
    // last, so a failure in an earlier Provider stops the later ones from being called.
    return provideUidRepository(module, appNameProvider.get(), sharedPreferencesProvider.get(), contextProvider.get(), uidApiProvider.get(), accountManagerProvider.get());
  }

  public static SdkMpsModule_ProvideUidRepositoryFactory create(SdkMpsModule module,
      Provider<String> appNameProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider, Provider<UidApi> uidApiProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new SdkMpsModule_ProvideUidRepositoryFactory(module, appNameProvider, sharedPreferencesProvider, contextProvider, uidApiProvider, accountManagerProvider);
  }

  public static UidRepository provideUidRepository(SdkMpsModule instance, String appName,
      SharedPreferences sharedPreferences, Context context, UidApi uidApi,
      AccountManager accountManager) {
    // A null from the module raises NullPointerException here instead of reaching the class that
    // receives the repository.
    return Preconditions.checkNotNull(instance.provideUidRepository(appName, sharedPreferences, context, uidApi, accountManager));
  }
}
