/*
 * Routes each incoming Command to a handler for its kind. A token refresh updates the local FCM
 * token and then uploads all tokens. An info request uploads notification settings, and any other
 * command is only logged. Both upload paths go either through a remote worker or directly,
 * depending on PushSdk.useRemoteWorker.
 */
package ru.telvolin.push.data.domain

import androidx.annotation.Keep
import ru.telvolin.components.domain.model.Command
import ru.telvolin.push.repository.settings.NotificationSettingsRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.utils.Logging
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Keep
internal class CommandProcessorImpl(
    private val pushSdkClient: PushSdkClient,
    private val tokensInteractor: TokensInteractor,
    private val notificationSettingsRepository: NotificationSettingsRepository
) : CommandProcessor {

    // region setup

    companion object {
        private const val LOG_PREFIX = "Command processor has got"
    }

    // endregion

    // region command processing

    override suspend fun process(command: Command) {
        // Each branch smart-casts command, so the call resolves to the more specific private
        // overload rather than calling this method again.
        when (command) {
            is Command.RefreshToken -> {
                process(command)
            }
            is Command.GetInfo -> {
                process(command)
            }
            is Command.Unknown -> {
                process(command)
            }
        }
    }

    private suspend fun process(command: Command.RefreshToken) {
        Logging.d("$LOG_PREFIX $command command")
        // Turns the callback-based refresh into a suspending result: it resumes with the local
        // update's outcome on success, or with false on error.
        val isRefreshed = suspendCoroutine<Boolean> { continuation ->
            pushSdkClient.refreshFcmToken(
                onSuccess = { fcmToken ->
                    val isRefreshed = tokensInteractor.updateFcmTokenLocal(fcmToken, pushSdkClient.appName)
                    continuation.resume(isRefreshed)
                }, onError = { error ->
                    Logging.e("Command $command failed with '$error'")
                    continuation.resume(false)
                }
            )
        }
        // Tokens are uploaded only after the local update reports true.
        if (isRefreshed) {
            if (PushSdk.useRemoteWorker) {
                tokensInteractor.uploadAllTokensWithRemoteWorker(pushSdkClient.appName)
            } else {
                tokensInteractor.uploadAllTokens(pushSdkClient.appName)
            }
        }
    }

    private fun process(command: Command.GetInfo) {
        Logging.d("$LOG_PREFIX $command command")
        if (PushSdk.useRemoteWorker) {
            notificationSettingsRepository.uploadSettingsWithRemoteWorker()
        } else {
            notificationSettingsRepository.uploadSettings()
        }
    }

    private fun process(command: Command.Unknown) {
        // Only the class name is logged, not the command itself.
        Logging.d("$LOG_PREFIX ${command::class.simpleName} command")
    }

    // endregion
}
