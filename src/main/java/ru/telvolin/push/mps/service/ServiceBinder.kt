package ru.telvolin.push.mps.service

import android.content.Intent
import android.os.Binder
import androidx.annotation.Keep
import ru.telvolin.push.utils.Logging

/**
 * Переданный в ответ в [ServiceConnection.onServiceConnected]
 * при биндинге к сервису доставки mps сообщений.
 */
@Keep
class ServiceBinder(private val intentHandler: IntentHandler) : Binder() {

    /**
     * Внутренний метод SDK. Принимает сообщение только из процесса текущего приложения.
     */
    @Suppress("unused")
    fun send(intent: Intent) {
        // Only calls from this app's own process UID reach the handler. Any other caller is logged
        // as a SecurityException and the intent is dropped.
        if (getCallingUid() == android.os.Process.myUid()) {
            intentHandler.handle(intent)
        } else {
            Logging.e(SecurityException("Binding only allowed within app"))
        }
    }

    @Keep
    interface IntentHandler {
        fun handle(intent: Intent)
    }
}
