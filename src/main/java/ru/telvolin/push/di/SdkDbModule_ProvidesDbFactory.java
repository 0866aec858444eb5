package ru.telvolin.push.di;

import android.content.Context;

import ba.b_2;
import ba.d_2;

import hb.a_2;

import ru.telvolin.push.data.db.DbProvider;

/**
 * Builds DbProvider from the module and the Context taken from contextProvider.
 * contextProvider.get() is called on every get().
 */
public final class SdkDbModule_ProvidesDbFactory implements b_2<DbProvider> {
  private final SdkDbModule module;

  private final a_2<Context> contextProvider;

  public SdkDbModule_ProvidesDbFactory(SdkDbModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbProvider get() {
    return providesDb(module, contextProvider.get());
  }

  public static SdkDbModule_ProvidesDbFactory create(SdkDbModule module,
      a_2<Context> contextProvider) {
    return new SdkDbModule_ProvidesDbFactory(module, contextProvider);
  }

  public static DbProvider providesDb(SdkDbModule instance, Context context) {
    // The module's result is passed through d_2.d before it is returned.
    return d_2.d(instance.providesDb(context));
  }
}
