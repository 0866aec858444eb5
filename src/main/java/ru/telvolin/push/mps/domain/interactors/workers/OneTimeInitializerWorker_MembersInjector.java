/*
 * Gives a OneTimeInitializerWorker its MpsInitializer. On each call, injectMembers asks the held
 * provider for a value and stores it in the worker's field through injectMpsInitializer. That
 * method can also be called directly with an instance the caller already has.
 */
package ru.telvolin.push.mps.domain.interactors.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.mps.service.core.MpsInitializer;

public final class OneTimeInitializerWorker_MembersInjector implements MembersInjector<OneTimeInitializerWorker> {
  private final Provider<MpsInitializer> mpsInitializerProvider;

  public OneTimeInitializerWorker_MembersInjector(
      Provider<MpsInitializer> mpsInitializerProvider) {
    this.mpsInitializerProvider = mpsInitializerProvider;
  }

  public static MembersInjector<OneTimeInitializerWorker> create(
      Provider<MpsInitializer> mpsInitializerProvider) {
    return new OneTimeInitializerWorker_MembersInjector(mpsInitializerProvider);
  }

  public static void injectMpsInitializer(OneTimeInitializerWorker instance,
      MpsInitializer mpsInitializer) {
    instance.mpsInitializer = mpsInitializer;
  }

  @Override
  public void injectMembers(OneTimeInitializerWorker instance) {
    // The provider is asked again on every call, so injecting the same worker twice overwrites the
    // field.
    injectMpsInitializer(instance, mpsInitializerProvider.get());
  }
}
