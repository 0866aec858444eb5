/*
 * Builds a MoveToTopUseCase from a NotificationRepeater and a NotificationDao through
 * SdkRepeaterModule.providesMoveToTopUseCase, reading both providers on every get(). The repeater
 * type is the output of SdkRepeaterModule_ProvidesNotificationRepeaterFactory, which itself needs
 * a PushNotification. By type, this use case therefore sits at the end of a chain that runs from
 * the notification presenter through PushNotification and the repeater.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.repeater.NotificationRepeater;
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;
import ru.telvolin.push.repeater.domain.repository.NotificationDao;

public final class SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory implements Factory<MoveToTopUseCase> {
  private final SdkRepeaterModule module;

  private final Provider<NotificationRepeater> repeaterProvider;

  private final Provider<NotificationDao> daoProvider;

  public SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory(SdkRepeaterModule module,
      Provider<NotificationRepeater> repeaterProvider, Provider<NotificationDao> daoProvider) {
    this.module = module;
    this.repeaterProvider = repeaterProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public MoveToTopUseCase get() {
    // The repeater is fetched before the DAO, and each call uses whatever both providers return at
    // that moment.
    return providesMoveToTopUseCase(module, repeaterProvider.get(), daoProvider.get());
  }

  public static SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory create(SdkRepeaterModule module,
      Provider<NotificationRepeater> repeaterProvider, Provider<NotificationDao> daoProvider) {
    return new SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory(module, repeaterProvider, daoProvider);
  }

  public static MoveToTopUseCase providesMoveToTopUseCase(SdkRepeaterModule instance,
      NotificationRepeater repeater, NotificationDao notificationDao) {
    // A null use case from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesMoveToTopUseCase(repeater, notificationDao));
  }
}
