/*
 * Describes one bank app, serializable by both kotlinx.serialization and Java; only isDefault can
 * change after construction.
 */
package ru.telvolin.components.nspk

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
class BankAppInfo(
    val id: String,
    val name: String,
    val iconSrc: String,
    val schema: String,
    val packageName: String?,
    var isDefault: Boolean
) : java.io.Serializable
