/*
 * After the device finishes booting, sets up the 30-minute alarm and the periodic worker again,
 * because alarms registered with AlarmManager are cleared on reboot.
 */
package ru.telvolin.push.repeater.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker

/**
 * Компонент, запускающийся при загрузке системы
 */
@Keep
internal class BootCompletedReceiver : BroadcastReceiver() {

    companion object {
        private const val ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent also fails this check and is ignored.
        if (intent?.action != ACTION_BOOT_COMPLETED) return
        if (context != null) {
                AlarmSignalReceiver.schedule(context)
                OnTopPeriodicWorker.schedule(context)
        }
    }
}
