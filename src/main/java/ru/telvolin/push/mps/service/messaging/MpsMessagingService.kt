package ru.telvolin.push.mps.service.messaging

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import ru.telvolin.push.mps.domain.model.MpsMessage
import ru.telvolin.push.utils.Logging

/**
 * Класс-наследник [BaseMessagingService], содержащий слушатели создания токена и получения сообщений, поступающих из пуш-модулей и Ums Client.
 *
 * Добавьте новый сервис, наследующийся от [MpsMessagingService], в AndroidManifest SDK-приложения и переопределите методы из
 * [MpsMessagingService]
 * ```
 * <service
 *  android:name=".mps.MyPushService"
 *  android:exported="false">
 *  <intent-filter>
 *   <action android:name="ru.telvolin.push.MESSAGING_EVENT"/>
 *   </intent-filter>
 * </service>
 * ```
 *
 * @constructor Создает новый сервис [MpsMessagingService].
 */
@Keep
open class MpsMessagingService : BaseMessagingService() {

    /**
     * Вызывается при получении сообщений от Ums Client.
     *
     * @param intent Интент, передающий информацию по поступившему сообщению.
     */
    open fun onMessageReceived(intent: Intent) {
    }

    /**
     * Срабатывает при обновлении токена.
     *
     * @param token Сгенерированный токен по идентификатору ума приложения.
     */
    open fun onNewToken(token: String) {
    }

    /**
     * Функция, предполагающая реализацию после получения результата выполнения [onStartCommand]:
     * 1. [onMessageReceived] - функция, вызывающаяся при получении сообщений.
     * 2. [onNewToken] - функция, срабатывающая при генерации и обновлении токена.
     *
     * @param intent Интент, передающий информацию по сообщению.
     */
    override fun handleIntent(intent: Intent) {
        Logging.d("started")

        when (val message = extractMessage(intent)) {
            is MpsMessage.Push -> onMessageReceived(message.intent)
            is MpsMessage.Token -> onNewToken(message.data)
            MpsMessage.Unknown -> Logging.d("Invalid Ums message")
        }
    }

    private fun extractMessage(intent: Intent): MpsMessage {
        // An intent without an MPS_MESSAGE_TYPE extra is only logged, never dispatched.
        val messageType = intent.getStringExtra("MPS_MESSAGE_TYPE") ?: return MpsMessage.Unknown
        return when (messageType) {
            "MPS_MESSAGE_TYPE_PUSH" -> MpsMessage.Push(intent)
            "MPS_MESSAGE_TYPE_TOKEN" -> {
                // A token message without an MPS_TOKEN extra becomes Unknown, so onNewToken is
                // never called without a token.
                intent.getStringExtra("MPS_TOKEN")?.let(MpsMessage::Token) ?: MpsMessage.Unknown
            }
            else -> {
                // Сообщение неизвестного типа обрабатывается как пуш
                MpsMessage.Push(intent)
            }
        }
    }

    internal companion object {

        internal fun start(intent: Intent, context: Context) {
            val applicationContext = context.applicationContext
            // The caller's intent is modified in place. Its action and package are overwritten
            // before sending.
            intent.apply {
                // Коммуникация идет внутри приложения СДК
                action = BaseMessagingService.MESSAGING_EVENT_ACTION
                // Restricting the intent to this app's package makes it explicit. Only a service
                // in this app's manifest with MESSAGING_EVENT_ACTION can receive it, and Android
                // rejects implicit service intents.
                setPackage(applicationContext.packageName)
            }
            try {
                // A failed start is logged and dropped. The message is not queued or retried.
                applicationContext.startService(intent)
            } catch (e: Throwable) {
                // (e.g. ForegroundServiceStartNotAllowedException or SecurityException)
                Logging.e(e)
            }
        }
    }
}
