/*
 * Turns a PushCommand into a typed Command by matching its name case-insensitively, passing the
 * data string into GetInfo or RefreshToken and falling back to Unknown for any other name, with
 * its data dropped.
 */
package ru.telvolin.components.domain.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed class Command {

    @Keep
    @Serializable
    data class GetInfo(val data: String) : Command()

    @Keep
    @Serializable
    data class RefreshToken(val data: String) : Command()

    @Keep
    @Serializable
    data object Unknown : Command()

    companion object {
        /**
         * Lowercased so the when below can compare against lowercased input; for example, both
         * "REFRESHTOKEN" and "refreshToken" map to RefreshToken.
         */
        private val COMMAND_GET_INFO = "getInfo".lowercase()
        private val COMMAND_REFRESH_TOKEN = "refreshToken".lowercase()

        fun createFrom(pushCommand: PushCommand): Command {
            return createFrom(pushCommand.name, pushCommand.data)
        }

        private fun createFrom(command: String, data: String): Command {
            return when (command.lowercase()) {
                COMMAND_GET_INFO -> GetInfo(data = data)
                COMMAND_REFRESH_TOKEN -> RefreshToken(data = data)
                else -> Unknown
            }
        }
    }
}
