/*
 * Builds a PushCallbackUseCase by handing four provided dependencies to the module's
 * pushCallbackUseCase method. Both the instance path, get(), and the static path end in the static
 * pushCallbackUseCase, which rejects a null result from the module.
 */
package ru.telvolin.push.di;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.CallbackApi;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.PushCallbackUseCase;
import ru.telvolin.push.utils.OneShotWorker;

/**
 * Supplies PushCallbackUseCase through the module method pushCallbackUseCase.
 */
public final class SdkNotificationModule_PushCallbackUseCaseFactory implements Factory<PushCallbackUseCase> {
  /**
   * Module whose pushCallbackUseCase method does the building; held for the factory's whole
   * lifetime.
   */
  private final SdkNotificationModule module;

  private final Provider<CallbackApi> apiProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<OneShotWorker> oneShotWorkerProvider;

  private final Provider<AppInfoUseCase> appInfoUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public SdkNotificationModule_PushCallbackUseCaseFactory(SdkNotificationModule module,
      Provider<CallbackApi> apiProvider, Provider<WorkManager> workManagerProvider,
      Provider<OneShotWorker> oneShotWorkerProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.workManagerProvider = workManagerProvider;
    this.oneShotWorkerProvider = oneShotWorkerProvider;
    this.appInfoUseCaseProvider = appInfoUseCaseProvider;
  }

  @Override
  public PushCallbackUseCase get() {
    // Resolves api, WorkManager, OneShotWorker and AppInfoUseCase in that order on every call.
    // Nothing is kept here, so each get() calls the module again.
    return pushCallbackUseCase(module, apiProvider.get(), workManagerProvider.get(), oneShotWorkerProvider.get(), appInfoUseCaseProvider.get());
  }

  /**
   * Same as the constructor; the returned factory resolves nothing until get().
   */
  public static SdkNotificationModule_PushCallbackUseCaseFactory create(
      SdkNotificationModule module, Provider<CallbackApi> apiProvider,
      Provider<WorkManager> workManagerProvider, Provider<OneShotWorker> oneShotWorkerProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider) {
    return new SdkNotificationModule_PushCallbackUseCaseFactory(module, apiProvider, workManagerProvider, oneShotWorkerProvider, appInfoUseCaseProvider);
  }

  /**
   * Lets a caller that already holds all four dependencies build the use case without providers.
   * checkNotNullFromProvides throws a NullPointerException when the module returns null, so
   * callers never receive null.
   */
  public static PushCallbackUseCase pushCallbackUseCase(SdkNotificationModule instance,
      CallbackApi api, WorkManager workManager, OneShotWorker oneShotWorker,
      AppInfoUseCase appInfoUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.pushCallbackUseCase(api, workManager, oneShotWorker, appInfoUseCase));
  }
}
