/*
 * Gets an NspkApi by handing a Retrofit instance, fetched from its provider on each get(), to
 * SdkNspkModule.providesNspkApi.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.components.nspk.domain.api.NspkApi;

public final class SdkNspkModule_ProvidesNspkApiFactory implements Factory<NspkApi> {
  private final SdkNspkModule module;

  /**
   * Retrofit is the only input, so the API returned depends entirely on which Retrofit this
   * provider yields.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SdkNspkModule_ProvidesNspkApiFactory(SdkNspkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NspkApi get() {
    return providesNspkApi(module, retrofitProvider.get());
  }

  public static SdkNspkModule_ProvidesNspkApiFactory create(SdkNspkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkNspkModule_ProvidesNspkApiFactory(module, retrofitProvider);
  }

  public static NspkApi providesNspkApi(SdkNspkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides rejects a null API with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNspkApi(retrofit));
  }
}
