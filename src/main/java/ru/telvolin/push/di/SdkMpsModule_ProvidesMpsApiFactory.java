/*
 * Creates the MpsApi from a Retrofit instance through SdkMpsModule.providesMpsApi. get() resolves
 * the Retrofit Provider on every call and forwards to the static method. That method is usable
 * without a factory when a Retrofit is already in hand.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.push.mps.data.network.api.MpsApi;

public final class SdkMpsModule_ProvidesMpsApiFactory implements Factory<MpsApi> {
  private final SdkMpsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SdkMpsModule_ProvidesMpsApiFactory(SdkMpsModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MpsApi get() {
    return providesMpsApi(module, retrofitProvider.get());
  }

  public static SdkMpsModule_ProvidesMpsApiFactory create(SdkMpsModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkMpsModule_ProvidesMpsApiFactory(module, retrofitProvider);
  }

  public static MpsApi providesMpsApi(SdkMpsModule instance, Retrofit retrofit) {
    // Rejects a null MpsApi with NullPointerException.
    return Preconditions.checkNotNull(instance.providesMpsApi(retrofit));
  }
}
