/*
 * Schedules a broadcast to this receiver that repeats every 30 minutes of elapsed time, and runs
 * the move-to-top use case each time that broadcast arrives. Both schedule and onReceive build the
 * intent action from the package name, so they match on the same string. On each broadcast the
 * receiver first waits for the SDK injector to be ready, then gets its dependency injected, and
 * only then invokes the use case.
 */
package ru.telvolin.push.repeater.domain.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.annotation.Keep

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

/**
 * Компонент, срабатывающий по времени
 */
@Keep
internal class AlarmSignalReceiver : BaseBroadcastReceiver() {
    companion object {
        private const val ALARM_NAME = "_AlarmSignalReceiver"
        /**
         * Request code for the pending intent; calling schedule again with the same code and
         * intent updates the existing pending intent, so the alarm is replaced rather than added
         * twice.
         */
        private const val PENDING_INTENT_ID = 100500
        private fun alarmIntentAction(context: Context) = context.packageName + ALARM_NAME

        fun schedule(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, AlarmSignalReceiver::class.java).apply {
                action = alarmIntentAction(context)
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                PENDING_INTENT_ID,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // ELAPSED_REALTIME does not wake the device; the first trigger is due immediately,
            // then every 1,800,000 ms.
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(),
                TimeUnit.MINUTES.toMillis(30),
                pendingIntent
            )
        }
    }

    override lateinit var moveToTopUseCase: MoveToTopUseCase

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a foreign action fails this check and is ignored.
        if (context == null || intent?.action != alarmIntentAction(context)) return
        CoroutineScope(Job() + defaultExceptionHandler).launch {
            // take(1) makes collect finish after the first ready signal, so moveToTopUseCase is
            // assigned before it is invoked below.
            SdkInjector.isReady().take(1).collect {
                SdkInjector.inject(this@AlarmSignalReceiver)
            }
            moveToTopUseCase.invoke(context)
        }
    }
}
