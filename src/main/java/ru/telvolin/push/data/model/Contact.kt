package ru.telvolin.push.data.model

import androidx.annotation.Keep

/**
 * A phone book entry. An empty id means no entry matched, and the name then holds the number that
 * was looked up.
 */
@Keep
data class Contact(
    val id: String,
    val name: String,
    val phone: Phone
)
