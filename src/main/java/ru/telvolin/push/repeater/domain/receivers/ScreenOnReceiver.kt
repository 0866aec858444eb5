/*
 * Handles the screen turning on the same way the alarm receiver handles its alarm. It waits until
 * the SDK injector reports ready, injects this receiver, then runs the move-to-top use case with
 * the received context.
 */
package ru.telvolin.push.repeater.domain.receivers

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

/**
 * Компонент, срабатывающий при включении экрана
 */
@Keep
internal class ScreenOnReceiver : BaseBroadcastReceiver() {
    companion object {
        private const val ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON"
    }

    override lateinit var moveToTopUseCase: MoveToTopUseCase

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ACTION_SCREEN_ON || context == null) return

        // Each broadcast starts a new standalone scope that is not bound to the receiver's
        // lifetime; uncaught exceptions go to defaultExceptionHandler.
        CoroutineScope(Job() + defaultExceptionHandler).launch {
            SdkInjector.isReady().take(1).collect {
                SdkInjector.inject(this@ScreenOnReceiver)
            }
            moveToTopUseCase.invoke(context)
        }
    }
}
