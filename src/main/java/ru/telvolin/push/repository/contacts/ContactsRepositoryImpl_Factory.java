/*
 * Dagger factory that builds a ContactsRepositoryImpl from a Context. get asks the provider for
 * the Context on each call and passes it to newInstance, so every call gives a new repository.
 */
package ru.telvolin.push.repository.contacts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsRepositoryImpl_Factory implements Factory<ContactsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public ContactsRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ContactsRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new ContactsRepositoryImpl_Factory(contextProvider);
  }

  /**
   * Can be called directly when a Context is already at hand.
   */
  public static ContactsRepositoryImpl newInstance(Context context) {
    return new ContactsRepositoryImpl(context);
  }
}
