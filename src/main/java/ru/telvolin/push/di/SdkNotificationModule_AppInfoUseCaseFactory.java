/*
 * Supplies an AppInfoUseCase built by SdkNotificationModule.appInfoUseCase from a PushSdkClient.
 * On each get() the PushSdkClient is taken from its Provider and passed through the static
 * appInfoUseCase, which callers with a client at hand can invoke directly. Nothing is cached, so
 * instance sharing depends on the module and the client Provider.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkNotificationModule_AppInfoUseCaseFactory implements Factory<AppInfoUseCase> {
  private final SdkNotificationModule module;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  public SdkNotificationModule_AppInfoUseCaseFactory(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
  }

  @Override
  public AppInfoUseCase get() {
    return appInfoUseCase(module, pushSdkClientProvider.get());
  }

  public static SdkNotificationModule_AppInfoUseCaseFactory create(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider) {
    return new SdkNotificationModule_AppInfoUseCaseFactory(module, pushSdkClientProvider);
  }

  public static AppInfoUseCase appInfoUseCase(SdkNotificationModule instance,
      PushSdkClient pushSdkClient) {
    // A null use case from the module fails with NullPointerException.
    return Preconditions.checkNotNull(instance.appInfoUseCase(pushSdkClient));
  }
}
