/*
 * Sealed set of push-handling outcomes: App carries a PushCommand, Error carries a Throwable, and
 * Sdk and Unknown carry no data.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep
import ru.telvolin.components.domain.model.PushCommand

@Keep
sealed class PushHandler {

    @Keep
    data class App(val command: PushCommand) : PushHandler()

    @Keep
    data class Error(val throwable: Throwable) : PushHandler()

    @Keep
    data object Sdk : PushHandler()

    @Keep
    data object Unknown : PushHandler()
}
