package ru.telvolin.push.repeater.domain.receivers;

import dagger.MembersInjector;

import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;

public final class ScreenOnReceiver_MembersInjector implements MembersInjector<ScreenOnReceiver> {
  private final hb.a_2<MoveToTopUseCase> moveToTopUseCaseProvider;

  public ScreenOnReceiver_MembersInjector(hb.a_2<MoveToTopUseCase> moveToTopUseCaseProvider) {
    this.moveToTopUseCaseProvider = moveToTopUseCaseProvider;
  }

  public static MembersInjector<ScreenOnReceiver> create(
      hb.a_2<MoveToTopUseCase> moveToTopUseCaseProvider) {
    return new ScreenOnReceiver_MembersInjector(moveToTopUseCaseProvider);
  }

  @Override
  public void injectMembers(ScreenOnReceiver instance) {
    // A fresh read of moveToTopUseCaseProvider per injection; nothing is cached in this injector.
    injectMoveToTopUseCase(instance, moveToTopUseCaseProvider.get());
  }

  /**
   * Plain field assignment; a second call replaces the use case already held by the receiver.
   */
  public static void injectMoveToTopUseCase(ScreenOnReceiver instance,
      MoveToTopUseCase moveToTopUseCase) {
    instance.moveToTopUseCase = moveToTopUseCase;
  }
}
