/*
 * Dagger members injector for AlarmSignalReceiver. injectMembers reads one MoveToTopUseCase from
 * its provider and stores it in the receiver's moveToTopUseCase field, so that field is set only
 * after injection runs.
 */
package ru.telvolin.push.repeater.domain.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;

public final class AlarmSignalReceiver_MembersInjector implements MembersInjector<AlarmSignalReceiver> {
  private final Provider<MoveToTopUseCase> moveToTopUseCaseProvider;

  public AlarmSignalReceiver_MembersInjector(Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    this.moveToTopUseCaseProvider = moveToTopUseCaseProvider;
  }

  public static MembersInjector<AlarmSignalReceiver> create(
      Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    return new AlarmSignalReceiver_MembersInjector(moveToTopUseCaseProvider);
  }

  @Override
  public void injectMembers(AlarmSignalReceiver instance) {
    // The provider is asked on every call, so the binding's scope decides whether the instance is
    // new or shared.
    injectMoveToTopUseCase(instance, moveToTopUseCaseProvider.get());
  }

  public static void injectMoveToTopUseCase(AlarmSignalReceiver instance,
      MoveToTopUseCase moveToTopUseCase) {
    instance.moveToTopUseCase = moveToTopUseCase;
  }
}
