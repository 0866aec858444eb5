/*
 * Supplies DbProvider by passing the Context from contextProvider to SdkDbModule.providesDb.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.db.DbProvider;

public final class SdkDbModule_ProvidesDbFactory implements Factory<DbProvider> {
  private final SdkDbModule module;

  private final Provider<Context> contextProvider;

  public SdkDbModule_ProvidesDbFactory(SdkDbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbProvider get() {
    // Every call reads the context provider and calls providesDb again; this class keeps no
    // instance between calls.
    return providesDb(module, contextProvider.get());
  }

  public static SdkDbModule_ProvidesDbFactory create(SdkDbModule module,
      Provider<Context> contextProvider) {
    return new SdkDbModule_ProvidesDbFactory(module, contextProvider);
  }

  /**
   * Static so a DbProvider can be built from a context without a factory instance; a null from the
   * module throws NullPointerException.
   */
  public static DbProvider providesDb(SdkDbModule instance, Context context) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.providesDb(context));
  }
}
