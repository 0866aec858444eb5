/*
 * Supplies SharedPreferences by asking SdkNotificationModule.provideSharedPreferences for them,
 * with a Context taken from its provider on each get() call.
 */
package ru.telvolin.push.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkNotificationModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SdkNotificationModule module;

  /**
   * The Context is read only when get() runs, not when the factory is made.
   */
  private final Provider<Context> contextProvider;

  public SdkNotificationModule_ProvideSharedPreferencesFactory(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SdkNotificationModule_ProvideSharedPreferencesFactory create(
      SdkNotificationModule module, Provider<Context> contextProvider) {
    return new SdkNotificationModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(SdkNotificationModule instance,
      Context context) {
    // The module's result passes through checkNotNullFromProvides, which throws
    // NullPointerException instead of returning null; the Context itself is not checked here and
    // goes straight to the module.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
