/*
 * Abstract module with one bodiless method mapping a ContactsRepositoryImpl to the
 * ContactsRepository type; @Keep protects the class from code shrinking.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.repository.contacts.ContactsRepository;
import ru.telvolin.push.repository.contacts.ContactsRepositoryImpl;

@Keep
public abstract class SdkContactsModule {
    @NotNull
    public abstract ContactsRepository contactsRepository(@NotNull ContactsRepositoryImpl contactsRepositoryImpl);
}
