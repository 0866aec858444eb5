/*
 * Supplies SharedPreferences from SdkNspkModule.providesSharedPreferences, using a Context read
 * from its provider on each get() call.
 */
package ru.telvolin.push.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkNspkModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SdkNspkModule module;

  private final Provider<Context> contextProvider;

  public SdkNspkModule_ProvidesSharedPreferencesFactory(SdkNspkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is resolved before the module is called; this class caches no preferences
    // object.
    return providesSharedPreferences(module, contextProvider.get());
  }

  public static SdkNspkModule_ProvidesSharedPreferencesFactory create(SdkNspkModule module,
      Provider<Context> contextProvider) {
    return new SdkNspkModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providesSharedPreferences(SdkNspkModule instance,
      Context context) {
    // A null result becomes a NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences(context));
  }
}
