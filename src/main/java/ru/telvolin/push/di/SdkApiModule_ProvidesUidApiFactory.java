package ru.telvolin.push.di;

import ba.b_2;
import ba.d_2;

import ff.u_2;

import hb.a_2;

import ru.telvolin.push.data.network.api.UidApi;

/**
 * Builds UidApi from the module and the u_2 value taken from retrofitProvider.
 * retrofitProvider.get() is called on every get().
 */
public final class SdkApiModule_ProvidesUidApiFactory implements b_2<UidApi> {
  private final SdkApiModule module;

  private final a_2<u_2> retrofitProvider;

  public SdkApiModule_ProvidesUidApiFactory(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UidApi get() {
    return providesUidApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesUidApiFactory create(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    return new SdkApiModule_ProvidesUidApiFactory(module, retrofitProvider);
  }

  public static UidApi providesUidApi(SdkApiModule instance, u_2 retrofit) {
    // The module's result is passed through d_2.d before it is returned.
    return d_2.d(instance.providesUidApi(retrofit));
  }
}
