/*
 * Assembles the NotificationInteractor from four collaborators: a PushCallbackUseCase, a
 * UidRepository, a LoadImageUseCase and an AppInfoUseCase, using
 * SdkNotificationModule.notificationInteractor. The factory stores the module and one Provider per
 * collaborator. Each get() resolves all four in argument order and passes them to the static
 * notificationInteractor. No instance is kept, so every get() asks the module again, and each
 * Provider decides whether it hands back a shared or new collaborator.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.LoadImageUseCase;
import ru.telvolin.push.repository.PushCallbackUseCase;
import ru.telvolin.push.repository.uid.UidRepository;

public final class SdkNotificationModule_NotificationInteractorFactory implements Factory<NotificationInteractor> {
  private final SdkNotificationModule module;

  /**
   * The Providers are final and set only in the constructor, so the factory's inputs are fixed
   * once create or the constructor has run.
   */
  private final Provider<PushCallbackUseCase> pushCallbackUseCaseProvider;

  private final Provider<UidRepository> uidRepositoryProvider;

  private final Provider<LoadImageUseCase> loadImageUseCaseProvider;

  private final Provider<AppInfoUseCase> appInfoUseCaseProvider;

  public SdkNotificationModule_NotificationInteractorFactory(SdkNotificationModule module,
      Provider<PushCallbackUseCase> pushCallbackUseCaseProvider,
      Provider<UidRepository> uidRepositoryProvider,
      Provider<LoadImageUseCase> loadImageUseCaseProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider) {
    this.module = module;
    this.pushCallbackUseCaseProvider = pushCallbackUseCaseProvider;
    this.uidRepositoryProvider = uidRepositoryProvider;
    this.loadImageUseCaseProvider = loadImageUseCaseProvider;
    this.appInfoUseCaseProvider = appInfoUseCaseProvider;
  }

  @Override
  public NotificationInteractor get() {
    // Resolution goes pushCallbackUseCase, uidRepository, loadImageUseCase, then appInfoUseCase;
    // if one Provider throws, the later ones are not called and no interactor is built.
    return notificationInteractor(module, pushCallbackUseCaseProvider.get(), uidRepositoryProvider.get(), loadImageUseCaseProvider.get(), appInfoUseCaseProvider.get());
  }

  public static SdkNotificationModule_NotificationInteractorFactory create(
      SdkNotificationModule module, Provider<PushCallbackUseCase> pushCallbackUseCaseProvider,
      Provider<UidRepository> uidRepositoryProvider,
      Provider<LoadImageUseCase> loadImageUseCaseProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider) {
    return new SdkNotificationModule_NotificationInteractorFactory(module, pushCallbackUseCaseProvider, uidRepositoryProvider, loadImageUseCaseProvider, appInfoUseCaseProvider);
  }

  public static NotificationInteractor notificationInteractor(SdkNotificationModule instance,
      PushCallbackUseCase pushCallbackUseCase, UidRepository uidRepository,
      LoadImageUseCase loadImageUseCase, AppInfoUseCase appInfoUseCase) {
    // A null interactor from the module raises NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNull(instance.notificationInteractor(pushCallbackUseCase, uidRepository, loadImageUseCase, appInfoUseCase));
  }
}
