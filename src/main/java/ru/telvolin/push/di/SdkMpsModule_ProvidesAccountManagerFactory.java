/*
 * Turns a Context into an AccountManager through SdkMpsModule.providesAccountManager. get()
 * fetches the Context from its Provider on every call and delegates to the static method, which
 * callers holding a Context can use directly. No instance is cached in this class.
 */
package ru.telvolin.push.di;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkMpsModule_ProvidesAccountManagerFactory implements Factory<AccountManager> {
  private final SdkMpsModule module;

  private final Provider<Context> contextProvider;

  public SdkMpsModule_ProvidesAccountManagerFactory(SdkMpsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return providesAccountManager(module, contextProvider.get());
  }

  public static SdkMpsModule_ProvidesAccountManagerFactory create(SdkMpsModule module,
      Provider<Context> contextProvider) {
    return new SdkMpsModule_ProvidesAccountManagerFactory(module, contextProvider);
  }

  public static AccountManager providesAccountManager(SdkMpsModule instance, Context context) {
    // A null AccountManager from the module is rejected with NullPointerException.
    return Preconditions.checkNotNull(instance.providesAccountManager(context));
  }
}
