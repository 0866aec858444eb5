/*
 * Contract for push handling: parse a push bundle, report the delivered and opened callbacks keyed
 * by client app name and inform id, and extract a Command from an intent.
 */
package ru.telvolin.push.data.domain

import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.Command
import ru.telvolin.push.data.model.ParsedPush

@Keep
interface NotificationInteractor {

    suspend fun parsePush(bundle: Bundle): ParsedPush

    suspend fun sendCallbackPushDelivered(clientAppName: String, informId: String)

    suspend fun sendCallbackPushOpened(clientAppName: String, informId: String)

    /**
     * The only plain call here; it returns without suspending.
     */
    fun extractCommand(intent: Intent): Command?
}
