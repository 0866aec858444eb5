/*
 * Plain class rather than a data class, so instances compare by reference; slaveId and picture
 * default to null.
 */
package ru.telvolin.components.domain.model

import androidx.annotation.Keep

@Keep
class UserProfile(
    val phone: String,
    val description: String,
    val slaveId: String? = null,
    val picture: String? = null,
)
