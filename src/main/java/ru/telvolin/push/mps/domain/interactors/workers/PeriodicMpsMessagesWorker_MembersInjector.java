/*
 * Supplies a PeriodicMpsMessagesWorker with its MpsRepository and PushSdkLogger. injectMembers
 * takes one value from each provider. The repository is assigned straight to a field, while the
 * logger goes through the worker's setLogger$sdk_release method.
 */
package ru.telvolin.push.mps.domain.interactors.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.mps.domain.repository.MpsRepository;
import ru.telvolin.push.sdk.PushSdkLogger;

public final class PeriodicMpsMessagesWorker_MembersInjector implements MembersInjector<PeriodicMpsMessagesWorker> {
  private final Provider<MpsRepository> mpsRepositoryProvider;

  private final Provider<PushSdkLogger> loggerProvider;

  public PeriodicMpsMessagesWorker_MembersInjector(
      Provider<MpsRepository> mpsRepositoryProvider, Provider<PushSdkLogger> loggerProvider) {
    this.mpsRepositoryProvider = mpsRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<PeriodicMpsMessagesWorker> create(
      Provider<MpsRepository> mpsRepositoryProvider, Provider<PushSdkLogger> loggerProvider) {
    return new PeriodicMpsMessagesWorker_MembersInjector(mpsRepositoryProvider, loggerProvider);
  }

  public static void injectMpsRepository(PeriodicMpsMessagesWorker instance,
      MpsRepository mpsRepository) {
    instance.mpsRepository = mpsRepository;
  }

  /**
   * The logger is set through setLogger$sdk_release, not a field write, so any logic in that
   * setter runs during injection.
   */
  public static void injectSetLogger$sdk_release(PeriodicMpsMessagesWorker instance,
      PushSdkLogger logger) {
    instance.setLogger$sdk_release(logger);
  }

  @Override
  public void injectMembers(PeriodicMpsMessagesWorker instance) {
    // The repository is set before the logger. If the repository provider throws, no logger is
    // set.
    injectMpsRepository(instance, mpsRepositoryProvider.get());
    injectSetLogger$sdk_release(instance, loggerProvider.get());
  }
}
