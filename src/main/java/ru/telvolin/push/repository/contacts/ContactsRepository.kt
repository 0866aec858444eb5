package ru.telvolin.push.repository.contacts

import androidx.annotation.Keep

import ru.telvolin.push.data.model.Contact

@Keep
interface ContactsRepository {
    /**
     * phoneNumber is the phone number to look up and must be non-null.
     */
    suspend fun findContactByPhoneNumber(phoneNumber: String): Contact
}
