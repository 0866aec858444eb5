package ru.telvolin.push.presentation.relay;

import dagger.MembersInjector;

import ru.telvolin.push.presentation.ui.Contract;

public final class RelayActivity_MembersInjector implements MembersInjector<RelayActivity> {
  private final hb.a_2<Contract.Presenter> presenterProvider;

  public RelayActivity_MembersInjector(hb.a_2<Contract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RelayActivity> create(
      hb.a_2<Contract.Presenter> presenterProvider) {
    return new RelayActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RelayActivity instance) {
    // presenterProvider is read again on every injection, and injectPresenter only assigns, so it
    // overwrites any presenter already set on the instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RelayActivity instance, Contract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
