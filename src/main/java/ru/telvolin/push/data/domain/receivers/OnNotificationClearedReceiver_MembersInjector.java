/*
 * Dagger members injector that fills the eventPublisher and notificationInteractor fields of an
 * existing OnNotificationClearedReceiver, which gets its dependencies as fields rather than
 * constructor arguments. injectMembers takes one value from each provider and passes it to a
 * static setter. Each setter writes the field directly, so those fields must not be private.
 */
package ru.telvolin.push.data.domain.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

public final class OnNotificationClearedReceiver_MembersInjector implements MembersInjector<OnNotificationClearedReceiver> {
  private final Provider<PushSdkEventPublisher> eventPublisherProvider;

  private final Provider<NotificationInteractor> notificationInteractorProvider;

  public OnNotificationClearedReceiver_MembersInjector(
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<NotificationInteractor> notificationInteractorProvider) {
    this.eventPublisherProvider = eventPublisherProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
  }

  public static MembersInjector<OnNotificationClearedReceiver> create(
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<NotificationInteractor> notificationInteractorProvider) {
    return new OnNotificationClearedReceiver_MembersInjector(eventPublisherProvider, notificationInteractorProvider);
  }

  @Override
  public void injectMembers(OnNotificationClearedReceiver instance) {
    // Each injection calls the providers again, so every receiver gets whatever the providers
    // return at that moment.
    injectEventPublisher(instance, eventPublisherProvider.get());
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
  }

  /**
   * Being static, this setter can fill one field on its own, without building an injector.
   */
  public static void injectEventPublisher(OnNotificationClearedReceiver instance,
      PushSdkEventPublisher eventPublisher) {
    instance.eventPublisher = eventPublisher;
  }

  public static void injectNotificationInteractor(OnNotificationClearedReceiver instance,
      NotificationInteractor notificationInteractor) {
    instance.notificationInteractor = notificationInteractor;
  }
}
