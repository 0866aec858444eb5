package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.CallbackApi;

/**
 * Builds CallbackApi from the module and the Retrofit value taken from retrofitProvider.
 * retrofitProvider.get() is called again on every get().
 */
public final class SdkApiModule_ProvidesCallbackApiFactory implements Factory<CallbackApi> {
  private final SdkApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SdkApiModule_ProvidesCallbackApiFactory(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallbackApi get() {
    return providesCallbackApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesCallbackApiFactory create(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkApiModule_ProvidesCallbackApiFactory(module, retrofitProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static CallbackApi providesCallbackApi(SdkApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesCallbackApi(retrofit));
  }
}
