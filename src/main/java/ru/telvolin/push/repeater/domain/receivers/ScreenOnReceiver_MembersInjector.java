/*
 * Dagger members injector that sets a ScreenOnReceiver's moveToTopUseCase field from a provider of
 * the same MoveToTopUseCase type that the alarm receiver's injector uses.
 */
package ru.telvolin.push.repeater.domain.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;

public final class ScreenOnReceiver_MembersInjector implements MembersInjector<ScreenOnReceiver> {
  private final Provider<MoveToTopUseCase> moveToTopUseCaseProvider;

  public ScreenOnReceiver_MembersInjector(Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    this.moveToTopUseCaseProvider = moveToTopUseCaseProvider;
  }

  public static MembersInjector<ScreenOnReceiver> create(
      Provider<MoveToTopUseCase> moveToTopUseCaseProvider) {
    return new ScreenOnReceiver_MembersInjector(moveToTopUseCaseProvider);
  }

  @Override
  public void injectMembers(ScreenOnReceiver instance) {
    injectMoveToTopUseCase(instance, moveToTopUseCaseProvider.get());
  }

  /**
   * This is a plain field assignment, so the field cannot be private, and the call must finish
   * before the receiver uses the use case.
   */
  public static void injectMoveToTopUseCase(ScreenOnReceiver instance,
      MoveToTopUseCase moveToTopUseCase) {
    instance.moveToTopUseCase = moveToTopUseCase;
  }
}
