/*
 * Fetches pending MPS messages in the background during daytime, converts each one to an Intent,
 * and hands those Intents to the app's own messaging service through a bound connection. The
 * service binding completes asynchronously, usually after doWork has already returned success. The
 * messages map carries the fetched batch from doWork into the connection callback. Once the
 * Intents are delivered, the callback unbinds and acknowledges every fetched ID on a separate
 * coroutine.
 */
package ru.telvolin.push.mps.domain.interactors.workers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.mps.domain.model.toIntent
import ru.telvolin.push.mps.domain.repository.MpsRepository
import ru.telvolin.push.mps.service.ServiceBinder
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkLogger
import ru.telvolin.push.utils.Logging

@Keep
class PeriodicMpsMessagesWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * This is lateinit, so SdkInjector.inject must assign it before fetchMessages runs; reading it
     * earlier throws.
     */
    internal lateinit var mpsRepository: MpsRepository

    internal var logger: PushSdkLogger? = null
    private val appContext = context.applicationContext
    private lateinit var umsMessagingService: ServiceBinder
    /**
     * The map is keyed by messageID, so a duplicate ID keeps only its last Intent. A null value
     * means the message had no convertible data, but its ID is still acknowledged.
     */
    private val messages = mutableMapOf<String, Intent?>()

    override suspend fun doWork(): Result {
        // Skips the run entirely outside the daytime window, or when MPS is disabled, without
        // fetching anything.
        if (isNightTime() || !PushSdk.isMpsEnabled) return Result.success()

        SdkInjector.inject(this)
        mpsRepository.fetchMessages().onSuccess { response ->
            PushSdk.log("$TAG received ${response.size} messages")
            messages.clear()
            messages.putAll(
                response.map { it.messageID to it.data?.toIntent() }
            )

            if (messages.isNotEmpty()) {
                try {
                    val startIntent = Intent().apply {
                        action = "ru.telvolin.push.MESSAGING_EVENT"
                        `package` = appContext.packageName
                    }
                    appContext.bindService(startIntent, connection, Context.BIND_AUTO_CREATE)
                } catch (ex: Throwable) {
                    Logging.e(ex)
                    // onSuccess is inline, so this return exits doWork itself with failure when
                    // binding throws.
                    return Result.failure()
                }
            }

        }.onFailure { throwable ->
            Logging.e(throwable, "$TAG Failed with '${throwable.message}'")
        }

        return Result.success()
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            umsMessagingService = service as ServiceBinder
            // Only non-null Intents are forwarded to the service.
            messages.values.filterNotNull().forEach { umsMessagingService.send(it) }
            appContext.unbindService(this)
            // Runs after unbinding and acknowledges all fetched keys, including those whose Intent
            // was null.
            sendAcknowledgements()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Intentionally left blank
        }
    }


    private fun sendAcknowledgements() {
        // A fresh scope is used because the worker has typically finished by the time the service
        // connects.
        CoroutineScope(Job() + Dispatchers.Default).launch {
            logger?.message("$TAG Ack messages: ${messages.keys.joinToString()}")
            mpsRepository.ackMessages(messages.keys.toList())
                .onFailure { logger?.error("$TAG Ack failed: ${it.message}") }
        }
    }

    private fun isNightTime() = Calendar
        .getInstance()
        .get(Calendar.HOUR_OF_DAY)
        .let {
            // Hours 7 through 22 inclusive count as daytime. For example, hour 22 (22:59) is day,
            // while hour 23 or hour 6 is night.
            it > daylightHours.last || it < daylightHours.first
        }

    companion object {
        private const val TAG = "PeriodicMpsMessagesWorker"
        const val INITIAL_DELAY = 1L
        const val FLEX_INTERVAL = 5L
        const val REPEAT_INTERVAL = 270L
        private val daylightHours = 7..22
    }
}
