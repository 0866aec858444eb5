/*
 * Wraps a PushNotification into a NotificationRepeater through
 * SdkRepeaterModule.providesNotificationRepeater, pulling the PushNotification from its provider
 * each time get() is called.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.presentation.notification.presenter.NotificationContract.PushNotification;
import ru.telvolin.push.repeater.NotificationRepeater;

public final class SdkRepeaterModule_ProvidesNotificationRepeaterFactory implements Factory<NotificationRepeater> {
  private final SdkRepeaterModule module;

  /**
   * When this provider is bound to SdkNotificationModule_PushNotificationFactory, resolving it can
   * build the whole PushNotification graph, including its presenter and intent handler.
   */
  private final Provider<PushNotification> pushNotificationProvider;

  public SdkRepeaterModule_ProvidesNotificationRepeaterFactory(SdkRepeaterModule module,
      Provider<PushNotification> pushNotificationProvider) {
    this.module = module;
    this.pushNotificationProvider = pushNotificationProvider;
  }

  @Override
  public NotificationRepeater get() {
    return providesNotificationRepeater(module, pushNotificationProvider.get());
  }

  public static SdkRepeaterModule_ProvidesNotificationRepeaterFactory create(
      SdkRepeaterModule module, Provider<PushNotification> pushNotificationProvider) {
    return new SdkRepeaterModule_ProvidesNotificationRepeaterFactory(module, pushNotificationProvider);
  }

  public static NotificationRepeater providesNotificationRepeater(SdkRepeaterModule instance,
      PushNotification pushNotification) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so nothing
    // that depends on this binding receives a null repeater.
    return Preconditions.checkNotNullFromProvides(instance.providesNotificationRepeater(pushNotification));
  }
}
