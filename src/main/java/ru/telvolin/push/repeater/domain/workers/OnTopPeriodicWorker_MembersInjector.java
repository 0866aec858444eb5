/*
 * Dagger members injector for OnTopPeriodicWorker that fills its moveToTopUseCase field. create
 * wraps a provider, and injectMembers pulls one instance per call and passes it to the static
 * setter.
 */
package ru.telvolin.push.repeater.domain.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;

public final class OnTopPeriodicWorker_MembersInjector implements MembersInjector<OnTopPeriodicWorker> {
  private final Provider<MoveToTopUseCase> moveToTopUseCaseProvider;

  public OnTopPeriodicWorker_MembersInjector(Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    this.moveToTopUseCaseProvider = moveToTopUseCaseProvider;
  }

  public static MembersInjector<OnTopPeriodicWorker> create(
      Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    return new OnTopPeriodicWorker_MembersInjector(moveToTopUseCaseProvider);
  }

  @Override
  public void injectMembers(OnTopPeriodicWorker instance) {
    injectMoveToTopUseCase(instance, moveToTopUseCaseProvider.get());
  }

  /**
   * Static so component code can inject a ready instance directly; any earlier value in the field
   * is overwritten.
   */
  public static void injectMoveToTopUseCase(OnTopPeriodicWorker instance,
      MoveToTopUseCase moveToTopUseCase) {
    instance.moveToTopUseCase = moveToTopUseCase;
  }
}
