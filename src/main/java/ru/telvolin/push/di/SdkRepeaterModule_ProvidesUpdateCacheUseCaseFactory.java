/*
 * Supplies an UpdateCacheUseCase built by SdkRepeaterModule.providesUpdateCacheUseCase from a
 * NotificationDao read on each get() call.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.repeater.domain.repository.NotificationDao;
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase;

public final class SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory implements Factory<UpdateCacheUseCase> {
  private final SdkRepeaterModule module;

  /**
   * The DAO provider is the only input; SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory also
   * takes this type.
   */
  private final Provider<NotificationDao> daoProvider;

  public SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory(SdkRepeaterModule module,
      Provider<NotificationDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public UpdateCacheUseCase get() {
    return providesUpdateCacheUseCase(module, daoProvider.get());
  }

  public static SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory create(
      SdkRepeaterModule module, Provider<NotificationDao> daoProvider) {
    return new SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory(module, daoProvider);
  }

  public static UpdateCacheUseCase providesUpdateCacheUseCase(SdkRepeaterModule instance,
      NotificationDao dao) {
    // UpdateCacheUseCase is one of the nine inputs
    // SdkNotificationModule_NotificationPresenterFactory asks for; a null from the module is
    // stopped here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesUpdateCacheUseCase(dao));
  }
}
