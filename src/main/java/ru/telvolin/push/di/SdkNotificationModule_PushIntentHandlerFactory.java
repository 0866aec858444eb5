/*
 * Yields a PushIntentHandler straight from SdkNotificationModule.pushIntentHandler, which takes no
 * inputs, so the factory holds only the module.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.telvolin.push.presentation.notification.handler.PushIntentHandler;

public final class SdkNotificationModule_PushIntentHandlerFactory implements Factory<PushIntentHandler> {
  private final SdkNotificationModule module;

  public SdkNotificationModule_PushIntentHandlerFactory(SdkNotificationModule module) {
    this.module = module;
  }

  @Override
  public PushIntentHandler get() {
    return pushIntentHandler(module);
  }

  public static SdkNotificationModule_PushIntentHandlerFactory create(
      SdkNotificationModule module) {
    return new SdkNotificationModule_PushIntentHandlerFactory(module);
  }

  public static PushIntentHandler pushIntentHandler(SdkNotificationModule instance) {
    // Each call runs the module method again; a null result raises NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.pushIntentHandler());
  }
}
