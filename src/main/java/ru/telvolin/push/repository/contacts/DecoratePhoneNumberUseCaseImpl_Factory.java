package ru.telvolin.push.repository.contacts;

import ba.b_2;

import hb.a_2;

public final class DecoratePhoneNumberUseCaseImpl_Factory implements b_2<DecoratePhoneNumberUseCaseImpl> {
  private final a_2<ContactsRepository> contactsRepositoryProvider;

  public DecoratePhoneNumberUseCaseImpl_Factory(
      a_2<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public DecoratePhoneNumberUseCaseImpl get() {
    // Each call builds a new use case around whatever contactsRepositoryProvider returns at that
    // moment; no instance is kept.
    return newInstance(contactsRepositoryProvider.get());
  }

  public static DecoratePhoneNumberUseCaseImpl_Factory create(
      a_2<ContactsRepository> contactsRepositoryProvider) {
    return new DecoratePhoneNumberUseCaseImpl_Factory(contactsRepositoryProvider);
  }

  /**
   * This static path is for callers that already hold a ContactsRepository.
   */
  public static DecoratePhoneNumberUseCaseImpl newInstance(
      ContactsRepository contactsRepository) {
    return new DecoratePhoneNumberUseCaseImpl(contactsRepository);
  }
}
