package ru.telvolin.push.mps.service.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.Keep
import ru.telvolin.push.mps.service.ServiceBinder
import ru.telvolin.push.utils.Logging

/**
 * Базовый класс [Service], перехватывающий интенты, поступающие из пуш-модулей и Ums Client для предоставления получения входящих сообщений.
 */
@Keep
abstract class BaseMessagingService : Service() {

    private val lock = Any()
    private var binder: ServiceBinder? = null

    /**
     * Функция, предполагающая реализацию после получения результата выполнения [onStartCommand].
     *
     * @param intent Интент, передающий информацию по сообщению.
     */
    internal abstract fun handleIntent(intent: Intent)

    /** @suppress */
    override fun onBind(intent: Intent?): IBinder? {
        Logging.d("started")
        // The lock makes concurrent onBind calls share one ServiceBinder. Only the first call
        // creates it, and every later bind returns that same instance.
        synchronized(lock) {
            if (binder == null) binder = ServiceBinder(object : ServiceBinder.IntentHandler {
                override fun handle(intent: Intent) {
                    handleIntent(intent)
                }
            })
        }
        return binder
    }

    /**
     * Получает интент в случае вызова [MpsMessagingService::class.java].
     *
     * @param intent Интент, являющийся модификацией [MESSAGING_EVENT_ACTION].
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent carries nothing to handle, so the service asks not to be restarted for it.
        if (intent == null) return START_NOT_STICKY
        return try {
            handleIntent(intent)
            START_NOT_STICKY
        } catch (e: Throwable) {
            // If the handler throws, the system is asked to redeliver the same intent after a
            // restart. A handler that always fails will keep receiving it.
            START_REDELIVER_INTENT
        }
    }

    companion object {
        const val MESSAGING_EVENT_ACTION = "ru.telvolin.push.MESSAGING_EVENT"
    }
}
