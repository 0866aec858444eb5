/*
 * Assembles an MpsInitializer from a Context and an MpsRepository via
 * SdkMpsModule.providesMpsInitializer. The factory stores only the module and two Providers. Each
 * get() resolves both Providers, Context before MpsRepository, and passes the results through the
 * static providesMpsInitializer, which adds the null check. Because the MpsRepository comes
 * through a Provider, building an initializer can set off the chain of dependencies behind that
 * repository.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.mps.domain.repository.MpsRepository;
import ru.telvolin.push.mps.service.core.MpsInitializer;

public final class SdkMpsModule_ProvidesMpsInitializerFactory implements Factory<MpsInitializer> {
  private final SdkMpsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MpsRepository> mpsRepositoryProvider;

  public SdkMpsModule_ProvidesMpsInitializerFactory(SdkMpsModule module,
      Provider<Context> contextProvider, Provider<MpsRepository> mpsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mpsRepositoryProvider = mpsRepositoryProvider;
  }

  @Override
  public MpsInitializer get() {
    return providesMpsInitializer(module, contextProvider.get(), mpsRepositoryProvider.get());
  }

  public static SdkMpsModule_ProvidesMpsInitializerFactory create(SdkMpsModule module,
      Provider<Context> contextProvider, Provider<MpsRepository> mpsRepositoryProvider) {
    return new SdkMpsModule_ProvidesMpsInitializerFactory(module, contextProvider, mpsRepositoryProvider);
  }

  public static MpsInitializer providesMpsInitializer(SdkMpsModule instance, Context context,
      MpsRepository mpsRepository) {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.providesMpsInitializer(context, mpsRepository));
  }
}
