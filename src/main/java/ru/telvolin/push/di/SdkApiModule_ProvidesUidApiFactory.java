package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.UidApi;

/**
 * Builds UidApi from the module and the Retrofit value taken from retrofitProvider.
 * retrofitProvider.get() is called on every get().
 */
public final class SdkApiModule_ProvidesUidApiFactory implements Factory<UidApi> {
  private final SdkApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SdkApiModule_ProvidesUidApiFactory(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UidApi get() {
    return providesUidApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesUidApiFactory create(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkApiModule_ProvidesUidApiFactory(module, retrofitProvider);
  }

  public static UidApi providesUidApi(SdkApiModule instance, Retrofit retrofit) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.providesUidApi(retrofit));
  }
}
