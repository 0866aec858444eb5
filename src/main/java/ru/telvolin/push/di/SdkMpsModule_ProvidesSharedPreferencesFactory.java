/*
 * Obtains SharedPreferences from a Context via SdkMpsModule.providesSharedPreferences. get() takes
 * a Context from its Provider each time and passes it to the static method. The module decides
 * which preferences are returned; this class adds only the non-null guarantee.
 */
package ru.telvolin.push.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkMpsModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SdkMpsModule module;

  private final Provider<Context> contextProvider;

  public SdkMpsModule_ProvidesSharedPreferencesFactory(SdkMpsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module, contextProvider.get());
  }

  public static SdkMpsModule_ProvidesSharedPreferencesFactory create(SdkMpsModule module,
      Provider<Context> contextProvider) {
    return new SdkMpsModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providesSharedPreferences(SdkMpsModule instance, Context context) {
    // Throws NullPointerException if the module gives back null.
    return Preconditions.checkNotNull(instance.providesSharedPreferences(context));
  }
}
