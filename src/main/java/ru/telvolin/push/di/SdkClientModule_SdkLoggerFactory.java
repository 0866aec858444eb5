package ru.telvolin.push.di;

import ba.b_2;

import hb.a_2;

import ru.telvolin.push.sdk.PushSdkClient;
import ru.telvolin.push.sdk.PushSdkLogger;

/**
 * Builds PushSdkLogger from the module and the client taken from pushSdkClientProvider. The
 * provider is read again on every get().
 */
public final class SdkClientModule_SdkLoggerFactory implements b_2<PushSdkLogger> {
  private final SdkClientModule module;

  private final a_2<PushSdkClient> pushSdkClientProvider;

  public SdkClientModule_SdkLoggerFactory(SdkClientModule module,
      a_2<PushSdkClient> pushSdkClientProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
  }

  @Override
  public PushSdkLogger get() {
    return sdkLogger(module, pushSdkClientProvider.get());
  }

  public static SdkClientModule_SdkLoggerFactory create(SdkClientModule module,
      a_2<PushSdkClient> pushSdkClientProvider) {
    return new SdkClientModule_SdkLoggerFactory(module, pushSdkClientProvider);
  }

  public static PushSdkLogger sdkLogger(SdkClientModule instance, PushSdkClient pushSdkClient) {
    // Unlike the other factories shown, this one returns the module's result directly, without
    // passing it through d_2.d.
    return instance.sdkLogger(pushSdkClient);
  }
}
