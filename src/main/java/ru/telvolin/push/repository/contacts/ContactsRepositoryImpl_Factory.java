package ru.telvolin.push.repository.contacts;

import android.content.Context;

import ba.b_2;

import hb.a_2;

public final class ContactsRepositoryImpl_Factory implements b_2<ContactsRepositoryImpl> {
  private final a_2<Context> contextProvider;

  public ContactsRepositoryImpl_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsRepositoryImpl get() {
    // Each get() creates a new ContactsRepositoryImpl. The Context is read from contextProvider
    // every time and is never cached here.
    return newInstance(contextProvider.get());
  }

  public static ContactsRepositoryImpl_Factory create(a_2<Context> contextProvider) {
    return new ContactsRepositoryImpl_Factory(contextProvider);
  }

  public static ContactsRepositoryImpl newInstance(Context context) {
    return new ContactsRepositoryImpl(context);
  }
}
