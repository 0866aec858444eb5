/*
 * Fills the three injected fields of a OneTimeAckMessagesWorker, its preferences helper, tokens
 * interactor and MPS API, from providers kept since construction. injectMembers takes one value
 * from each provider and hands it to a static inject method that writes straight to the worker's
 * field. Those fields must therefore be reachable from this package. Call injectMembers before the
 * worker reads any of these fields.
 */
package ru.telvolin.push.mps.domain.interactors.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.TokensInteractor;
import ru.telvolin.push.mps.data.network.api.MpsApi;
import ru.telvolin.push.utils.PreferencesHelper;

public final class OneTimeAckMessagesWorker_MembersInjector implements MembersInjector<OneTimeAckMessagesWorker> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<TokensInteractor> tokensInteractorProvider;

  private final Provider<MpsApi> mpsApiProvider;

  public OneTimeAckMessagesWorker_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<TokensInteractor> tokensInteractorProvider, Provider<MpsApi> mpsApiProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.tokensInteractorProvider = tokensInteractorProvider;
    this.mpsApiProvider = mpsApiProvider;
  }

  public static MembersInjector<OneTimeAckMessagesWorker> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<TokensInteractor> tokensInteractorProvider, Provider<MpsApi> mpsApiProvider) {
    return new OneTimeAckMessagesWorker_MembersInjector(preferencesHelperProvider, tokensInteractorProvider, mpsApiProvider);
  }

  /**
   * Each static setter lets a caller set one field with a value it already holds, without going
   * through the providers.
   */
  public static void injectMpsApi(OneTimeAckMessagesWorker instance, MpsApi mpsApi) {
    instance.mpsApi = mpsApi;
  }

  public static void injectPreferencesHelper(OneTimeAckMessagesWorker instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectTokensInteractor(OneTimeAckMessagesWorker instance,
      TokensInteractor tokensInteractor) {
    instance.tokensInteractor = tokensInteractor;
  }

  @Override
  public void injectMembers(OneTimeAckMessagesWorker instance) {
    // Fields are set in the order preferences, tokens, then API. If a provider throws, the fields
    // after it stay unset.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectTokensInteractor(instance, tokensInteractorProvider.get());
    injectMpsApi(instance, mpsApiProvider.get());
  }
}
