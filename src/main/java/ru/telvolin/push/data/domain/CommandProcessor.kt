/*
 * Contract for handling one Command, called from a coroutine.
 */
package ru.telvolin.push.data.domain

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.Command

@Keep
interface CommandProcessor {

    suspend fun process(command: Command)
}
