package ru.telvolin.push.repository.contacts;

import androidx.annotation.Keep;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.Contact;

@Keep
public interface ContactsRepository {
    /**
     * phoneNumber is the phone number to look up and must be non-null.
     */
    suspend fun findContactByPhoneNumber(phoneNumber: String): Contact
}
