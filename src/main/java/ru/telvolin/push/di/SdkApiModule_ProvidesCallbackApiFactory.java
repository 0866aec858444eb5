package ru.telvolin.push.di;

import ba.b_2;
import ba.d_2;

import ff.u_2;

import hb.a_2;

import ru.telvolin.push.data.network.api.CallbackApi;

/**
 * Builds CallbackApi from the module and the u_2 value taken from retrofitProvider.
 * retrofitProvider.get() is called again on every get().
 */
public final class SdkApiModule_ProvidesCallbackApiFactory implements b_2<CallbackApi> {
  private final SdkApiModule module;

  private final a_2<u_2> retrofitProvider;

  public SdkApiModule_ProvidesCallbackApiFactory(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallbackApi get() {
    return providesCallbackApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesCallbackApiFactory create(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    return new SdkApiModule_ProvidesCallbackApiFactory(module, retrofitProvider);
  }

  /**
   * The module's result is passed through d_2.d before it is returned.
   */
  public static CallbackApi providesCallbackApi(SdkApiModule instance, u_2 retrofit) {
    return d_2.d(instance.providesCallbackApi(retrofit));
  }
}
