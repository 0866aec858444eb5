package ru.telvolin.push.mps.domain.model

import android.content.Intent
import androidx.annotation.Keep

/**
 * Message delivered to [ru.telvolin.push.mps.service.messaging.MpsMessagingService].
 */
@Keep
sealed class MpsMessage {

    /**
     * Push message; the intent carries the payload as extras.
     */
    @Keep
    data class Push(val intent: Intent) : MpsMessage()

    /**
     * New MPS token.
     */
    @Keep
    data class Token(val data: String) : MpsMessage()

    @Keep
    data object Unknown : MpsMessage()
}
