/*
 * Supplies PushSdkLogger by handing the PushSdkClient from pushSdkClientProvider to
 * SdkClientModule.sdkLogger.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telvolin.push.sdk.PushSdkClient;
import ru.telvolin.push.sdk.PushSdkLogger;

public final class SdkClientModule_SdkLoggerFactory implements Factory<PushSdkLogger> {
  private final SdkClientModule module;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  public SdkClientModule_SdkLoggerFactory(SdkClientModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
  }

  @Override
  public PushSdkLogger get() {
    // Reads pushSdkClientProvider on every call, so a client is requested before each logger is
    // built.
    return sdkLogger(module, pushSdkClientProvider.get());
  }

  public static SdkClientModule_SdkLoggerFactory create(SdkClientModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    return new SdkClientModule_SdkLoggerFactory(module, pushSdkClientProvider);
  }

  public static PushSdkLogger sdkLogger(SdkClientModule instance, PushSdkClient pushSdkClient) {
    // Unlike the other factories here, the module's result is returned without a null check, so a
    // null logger reaches the caller.
    return instance.sdkLogger(pushSdkClient);
  }
}
