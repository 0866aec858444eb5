package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.TokensBundleApi;

/**
 * Builds TokensBundleApi from the module and the Retrofit value taken from retrofitProvider.
 * retrofitProvider.get() is called again on every get().
 */
public final class SdkApiModule_ProvidesTokensBundleApiFactory implements Factory<TokensBundleApi> {
  private final SdkApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SdkApiModule_ProvidesTokensBundleApiFactory(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokensBundleApi get() {
    return providesTokensBundleApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesTokensBundleApiFactory create(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkApiModule_ProvidesTokensBundleApiFactory(module, retrofitProvider);
  }

  public static TokensBundleApi providesTokensBundleApi(SdkApiModule instance, Retrofit retrofit) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.providesTokensBundleApi(retrofit));
  }
}
