/*
 * Dagger members injector for TokensWorker. It fills three fields on an existing worker:
 * uidRepository, tokensBundleApi and preferencesHelper. injectMembers calls each provider once, in
 * that order, and passes each result to its static setter. The setters assign the fields directly,
 * so the worker's fields must not be private. They can also be called one at a time when only one
 * dependency needs replacing.
 */
package ru.telvolin.push.data.domain.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.TokensBundleApi;
import ru.telvolin.push.repository.uid.UidRepository;
import ru.telvolin.push.utils.PreferencesHelper;

public final class TokensWorker_MembersInjector implements MembersInjector<TokensWorker> {
  private final Provider<UidRepository> uidRepositoryProvider;

  private final Provider<TokensBundleApi> tokensBundleApiProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public TokensWorker_MembersInjector(Provider<UidRepository> uidRepositoryProvider,
      Provider<TokensBundleApi> tokensBundleApiProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.uidRepositoryProvider = uidRepositoryProvider;
    this.tokensBundleApiProvider = tokensBundleApiProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<TokensWorker> create(
      Provider<UidRepository> uidRepositoryProvider,
      Provider<TokensBundleApi> tokensBundleApiProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new TokensWorker_MembersInjector(uidRepositoryProvider, tokensBundleApiProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(TokensWorker instance) {
    // The three providers are queried in order: uid repository, tokens API, then preferences. All
    // three fields are filled before injectMembers returns.
    injectUidRepository(instance, uidRepositoryProvider.get());
    injectTokensBundleApi(instance, tokensBundleApiProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectUidRepository(TokensWorker instance, UidRepository uidRepository) {
    instance.uidRepository = uidRepository;
  }

  public static void injectTokensBundleApi(TokensWorker instance,
      TokensBundleApi tokensBundleApi) {
    instance.tokensBundleApi = tokensBundleApi;
  }

  /**
   * Same direct assignment as the other setters. It replaces any preferences helper already on the
   * worker.
   */
  public static void injectPreferencesHelper(TokensWorker instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
