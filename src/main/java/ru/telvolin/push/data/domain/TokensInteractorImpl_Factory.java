/*
 * Dagger factory that builds a TokensInteractorImpl from a TokensRepository obtained through a
 * Provider.
 */
package ru.telvolin.push.data.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telvolin.push.repository.token.TokensRepository;

public final class TokensInteractorImpl_Factory implements Factory<TokensInteractorImpl> {
  private final Provider<TokensRepository> tokensRepositoryProvider;

  public TokensInteractorImpl_Factory(Provider<TokensRepository> tokensRepositoryProvider) {
    this.tokensRepositoryProvider = tokensRepositoryProvider;
  }

  @Override
  public TokensInteractorImpl get() {
    // Each call asks the provider for a repository and constructs a new TokensInteractorImpl with
    // it.
    return newInstance(tokensRepositoryProvider.get());
  }

  public static TokensInteractorImpl_Factory create(
      Provider<TokensRepository> tokensRepositoryProvider) {
    return new TokensInteractorImpl_Factory(tokensRepositoryProvider);
  }

  /**
   * Builds the interactor directly from a repository already at hand, without going through any
   * provider.
   */
  public static TokensInteractorImpl newInstance(TokensRepository tokensRepository) {
    return new TokensInteractorImpl(tokensRepository);
  }
}
