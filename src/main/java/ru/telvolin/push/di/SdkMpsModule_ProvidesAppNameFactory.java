/*
 * Provides the String bound as the app name, derived by SdkMpsModule.providesAppName from a
 * PushSdkClient. Each get() pulls the client from its Provider and passes it through the static
 * method, so this class recomputes the name on every call.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkMpsModule_ProvidesAppNameFactory implements Factory<String> {
  private final SdkMpsModule module;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  public SdkMpsModule_ProvidesAppNameFactory(SdkMpsModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
  }

  @Override
  public String get() {
    return providesAppName(module, pushSdkClientProvider.get());
  }

  public static SdkMpsModule_ProvidesAppNameFactory create(SdkMpsModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    return new SdkMpsModule_ProvidesAppNameFactory(module, pushSdkClientProvider);
  }

  public static String providesAppName(SdkMpsModule instance, PushSdkClient pushSdkClient) {
    // The null check makes an absent name fail at injection with NullPointerException rather than
    // later as a null String.
    return Preconditions.checkNotNull(instance.providesAppName(pushSdkClient));
  }
}
