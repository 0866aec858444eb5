/*
 * Raw name and data pair that Command.createFrom turns into a Command.
 */
package ru.telvolin.components.domain.model

import androidx.annotation.Keep

@Keep
data class PushCommand(
    val name: String,
    val data: String,
)
