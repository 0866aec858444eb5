/*
 * Gets a NotificationManagerCompat from SdkSettingsModule.notificationManager, passing a Context
 * fetched from its provider whenever get() runs.
 */
package ru.telvolin.push.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkSettingsModule_NotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final SdkSettingsModule module;

  private final Provider<Context> contextProvider;

  public SdkSettingsModule_NotificationManagerFactory(SdkSettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // Nothing is kept between calls; each get() asks the provider for a Context and the module for
    // a manager again.
    return notificationManager(module, contextProvider.get());
  }

  public static SdkSettingsModule_NotificationManagerFactory create(SdkSettingsModule module,
      Provider<Context> contextProvider) {
    return new SdkSettingsModule_NotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManagerCompat notificationManager(SdkSettingsModule instance,
      Context context) {
    // A null manager from the module causes a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.notificationManager(context));
  }
}
