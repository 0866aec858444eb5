/*
 * Dagger factory for DecoratePhoneNumberUseCaseImpl, whose only dependency is a
 * ContactsRepository. get fetches that repository from the provider and builds a new instance
 * through newInstance, so nothing is cached here.
 */
package ru.telvolin.push.repository.contacts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DecoratePhoneNumberUseCaseImpl_Factory implements Factory<DecoratePhoneNumberUseCaseImpl> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public DecoratePhoneNumberUseCaseImpl_Factory(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public DecoratePhoneNumberUseCaseImpl get() {
    // The repository comes from the provider, so how that binding is scoped decides whether
    // instances share one repository.
    return newInstance(contactsRepositoryProvider.get());
  }

  public static DecoratePhoneNumberUseCaseImpl_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new DecoratePhoneNumberUseCaseImpl_Factory(contactsRepositoryProvider);
  }

  public static DecoratePhoneNumberUseCaseImpl newInstance(
      ContactsRepository contactsRepository) {
    return new DecoratePhoneNumberUseCaseImpl(contactsRepository);
  }
}
