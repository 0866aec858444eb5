/*
 * Dagger members injector that fills a RelayActivity's presenter field with a Contract.Presenter,
 * asking the provider for one on each injectMembers call.
 */
package ru.telvolin.push.presentation.relay;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.presentation.ui.Contract;

public final class RelayActivity_MembersInjector implements MembersInjector<RelayActivity> {
  private final Provider<Contract.Presenter> presenterProvider;

  public RelayActivity_MembersInjector(Provider<Contract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RelayActivity> create(
      Provider<Contract.Presenter> presenterProvider) {
    return new RelayActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RelayActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so component code can set the field directly; it assigns the given presenter as is and
   * replaces any value set before.
   */
  public static void injectPresenter(RelayActivity instance, Contract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
