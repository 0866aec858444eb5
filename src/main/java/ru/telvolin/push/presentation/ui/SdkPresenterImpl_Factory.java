/*
 * Dagger factory for SdkPresenterImpl. get pulls a NotificationInteractor and a
 * PushSdkEventPublisher from their providers and hands them to newInstance, which calls the
 * constructor. Nothing is cached here, so each get builds a new presenter.
 */
package ru.telvolin.push.presentation.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

public final class SdkPresenterImpl_Factory implements Factory<SdkPresenterImpl> {
  private final Provider<NotificationInteractor> notificationInteractorProvider;

  private final Provider<PushSdkEventPublisher> eventPublisherProvider;

  public SdkPresenterImpl_Factory(
      Provider<NotificationInteractor> notificationInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
  }

  @Override
  public SdkPresenterImpl get() {
    // The providers are read in constructor order, interactor first and then publisher; the two
    // types differ, so swapping them would not compile.
    return newInstance(notificationInteractorProvider.get(), eventPublisherProvider.get());
  }

  public static SdkPresenterImpl_Factory create(
      Provider<NotificationInteractor> notificationInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider) {
    return new SdkPresenterImpl_Factory(notificationInteractorProvider, eventPublisherProvider);
  }

  /**
   * Static so code that already holds both dependencies can build a presenter without a factory.
   */
  public static SdkPresenterImpl newInstance(NotificationInteractor notificationInteractor,
      PushSdkEventPublisher eventPublisher) {
    return new SdkPresenterImpl(notificationInteractor, eventPublisher);
  }
}
