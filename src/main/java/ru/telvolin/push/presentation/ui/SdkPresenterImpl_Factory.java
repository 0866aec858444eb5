package ru.telvolin.push.presentation.ui;

import ba.b_2;

import hb.a_2;

import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

public final class SdkPresenterImpl_Factory implements b_2<SdkPresenterImpl> {
  private final a_2<NotificationInteractor> notificationInteractorProvider;

  private final a_2<PushSdkEventPublisher> eventPublisherProvider;

  public SdkPresenterImpl_Factory(
      a_2<NotificationInteractor> notificationInteractorProvider,
      a_2<PushSdkEventPublisher> eventPublisherProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
  }

  @Override
  public SdkPresenterImpl get() {
    // Every get() builds a new SdkPresenterImpl. Both sources are read in constructor order,
    // interactor first and then publisher.
    return newInstance(notificationInteractorProvider.get(), eventPublisherProvider.get());
  }

  public static SdkPresenterImpl_Factory create(
      a_2<NotificationInteractor> notificationInteractorProvider,
      a_2<PushSdkEventPublisher> eventPublisherProvider) {
    return new SdkPresenterImpl_Factory(notificationInteractorProvider, eventPublisherProvider);
  }

  /**
   * This static path builds a presenter from dependencies the caller already has, with no factory
   * instance. Its argument order matches the constructor.
   */
  public static SdkPresenterImpl newInstance(NotificationInteractor notificationInteractor,
      PushSdkEventPublisher eventPublisher) {
    return new SdkPresenterImpl(notificationInteractor, eventPublisher);
  }
}
