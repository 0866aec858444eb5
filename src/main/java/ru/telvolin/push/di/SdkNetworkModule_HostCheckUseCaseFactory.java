/*
 * Wraps SdkNetworkModule.hostCheckUseCase as a Factory that needs no input besides the module. The
 * module method builds a new HostCheckUseCase on every call, so each get() here returns a fresh
 * instance.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import ru.telvolin.push.data.domain.HostCheckUseCase;

public final class SdkNetworkModule_HostCheckUseCaseFactory implements Factory<HostCheckUseCase> {
  private final SdkNetworkModule module;

  public SdkNetworkModule_HostCheckUseCaseFactory(SdkNetworkModule module) {
    this.module = module;
  }

  @Override
  public HostCheckUseCase get() {
    return hostCheckUseCase(module);
  }

  public static SdkNetworkModule_HostCheckUseCaseFactory create(SdkNetworkModule module) {
    return new SdkNetworkModule_HostCheckUseCaseFactory(module);
  }

  public static HostCheckUseCase hostCheckUseCase(SdkNetworkModule instance) {
    // A null result is rejected with NullPointerException.
    return Preconditions.checkNotNull(instance.hostCheckUseCase());
  }
}
