/*
 * Produces an NspkRepository by passing a PushSdkClient, an NspkApi and SharedPreferences to
 * SdkNspkModule.providesNspkRepository. Each get() first resolves all three providers, in that
 * order, and keeps nothing between calls. The NspkApi input is the same type that
 * SdkNspkModule_ProvidesNspkApiFactory produces.
 */
package ru.telvolin.push.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.components.nspk.domain.api.NspkApi;
import ru.telvolin.components.nspk.domain.repo.NspkRepository;
import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkNspkModule_ProvidesNspkRepositoryFactory implements Factory<NspkRepository> {
  private final SdkNspkModule module;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  private final Provider<NspkApi> nspkApiProvider;

  /**
   * SharedPreferences has its own provider here; SdkNspkModule and SdkNotificationModule each have
   * a factory of this type, and which one feeds this field is decided by the code that calls
   * create.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SdkNspkModule_ProvidesNspkRepositoryFactory(SdkNspkModule module,
      Provider<PushSdkClient> pushSdkClientProvider, Provider<NspkApi> nspkApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
    this.nspkApiProvider = nspkApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public NspkRepository get() {
    return providesNspkRepository(module, pushSdkClientProvider.get(), nspkApiProvider.get(), sharedPreferencesProvider.get());
  }

  public static SdkNspkModule_ProvidesNspkRepositoryFactory create(SdkNspkModule module,
      Provider<PushSdkClient> pushSdkClientProvider, Provider<NspkApi> nspkApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SdkNspkModule_ProvidesNspkRepositoryFactory(module, pushSdkClientProvider, nspkApiProvider, sharedPreferencesProvider);
  }

  public static NspkRepository providesNspkRepository(SdkNspkModule instance,
      PushSdkClient pushSdkClient, NspkApi nspkApi, SharedPreferences sharedPreferences) {
    // The module result is null-checked, so a null repository ends in NullPointerException instead
    // of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.providesNspkRepository(pushSdkClient, nspkApi, sharedPreferences));
  }
}
