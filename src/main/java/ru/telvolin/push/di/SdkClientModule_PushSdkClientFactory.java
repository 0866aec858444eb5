package ru.telvolin.push.di;

import android.content.Context;

import ba.b_2;
import ba.d_2;

import hb.a_2;

import ru.telvolin.push.sdk.PushSdkClient;

/**
 * Builds PushSdkClient from the module and the Context taken from contextProvider.
 * contextProvider.get() is called again on every get().
 */
public final class SdkClientModule_PushSdkClientFactory implements b_2<PushSdkClient> {
  private final SdkClientModule module;

  private final a_2<Context> contextProvider;

  public SdkClientModule_PushSdkClientFactory(SdkClientModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushSdkClient get() {
    return pushSdkClient(module, contextProvider.get());
  }

  public static SdkClientModule_PushSdkClientFactory create(SdkClientModule module,
      a_2<Context> contextProvider) {
    return new SdkClientModule_PushSdkClientFactory(module, contextProvider);
  }

  public static PushSdkClient pushSdkClient(SdkClientModule instance, Context context) {
    // The module's result is passed through d_2.d before it is returned.
    return d_2.d(instance.pushSdkClient(context));
  }
}
