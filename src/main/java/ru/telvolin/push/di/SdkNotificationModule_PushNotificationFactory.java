/*
 * Assembles a PushNotification from a PushSdkClient, a NotificationPresenter for PushNotification
 * values and a PushIntentHandler. All three are read from providers when get() runs and are passed
 * to SdkNotificationModule.pushNotification. The presenter and handler types are the ones produced
 * by SdkNotificationModule_NotificationPresenterFactory and
 * SdkNotificationModule_PushIntentHandlerFactory. A PushNotification is in turn the input that
 * SdkRepeaterModule_ProvidesNotificationRepeaterFactory asks for. No result is stored, so each
 * get() yields whatever the module returns on that call.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.presentation.notification.handler.PushIntentHandler;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract.NotificationPresenter;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract.PushNotification;
import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkNotificationModule_PushNotificationFactory implements Factory<PushNotification> {
  private final SdkNotificationModule module;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  private final Provider<NotificationPresenter<PushNotification>> presenterProvider;

  private final Provider<PushIntentHandler> pushIntentHandlerProvider;

  public SdkNotificationModule_PushNotificationFactory(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<NotificationPresenter<PushNotification>> presenterProvider,
      Provider<PushIntentHandler> pushIntentHandlerProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
    this.presenterProvider = presenterProvider;
    this.pushIntentHandlerProvider = pushIntentHandlerProvider;
  }

  @Override
  public PushNotification get() {
    // The three providers are resolved left to right before the module is called; if one of them
    // throws, pushNotification is never invoked.
    return pushNotification(module, pushSdkClientProvider.get(), presenterProvider.get(), pushIntentHandlerProvider.get());
  }

  public static SdkNotificationModule_PushNotificationFactory create(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<NotificationPresenter<PushNotification>> presenterProvider,
      Provider<PushIntentHandler> pushIntentHandlerProvider) {
    return new SdkNotificationModule_PushNotificationFactory(module, pushSdkClientProvider, presenterProvider, pushIntentHandlerProvider);
  }

  public static PushNotification pushNotification(SdkNotificationModule instance,
      PushSdkClient pushSdkClient, NotificationPresenter<PushNotification> presenter,
      PushIntentHandler pushIntentHandler) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.pushNotification(pushSdkClient, presenter, pushIntentHandler));
  }
}
