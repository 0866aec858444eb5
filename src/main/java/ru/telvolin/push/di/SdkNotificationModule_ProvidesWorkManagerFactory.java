/*
 * Turns a Context into a WorkManager through SdkNotificationModule.providesWorkManager, fetching
 * the Context anew on every get() call and keeping no WorkManager itself.
 */
package ru.telvolin.push.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Gives a WorkManager for a Context. SdkNotificationModule_PushCallbackUseCaseFactory takes a
 * WorkManager provider as one of its inputs.
 */
public final class SdkNotificationModule_ProvidesWorkManagerFactory implements Factory<WorkManager> {
  private final SdkNotificationModule module;

  private final Provider<Context> contextProvider;

  public SdkNotificationModule_ProvidesWorkManagerFactory(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // contextProvider.get() runs first, so a failure while resolving the Context stops the call
    // before the module is reached.
    return providesWorkManager(module, contextProvider.get());
  }

  public static SdkNotificationModule_ProvidesWorkManagerFactory create(
      SdkNotificationModule module, Provider<Context> contextProvider) {
    return new SdkNotificationModule_ProvidesWorkManagerFactory(module, contextProvider);
  }

  public static WorkManager providesWorkManager(SdkNotificationModule instance, Context context) {
    // A null WorkManager from the module becomes a NullPointerException here instead of being
    // handed to consumers.
    return Preconditions.checkNotNullFromProvides(instance.providesWorkManager(context));
  }
}
