package ru.telvolin.push.mps.service.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.Keep
import ru.telvolin.push.mps.domain.model.MpsToken
import ru.telvolin.push.mps.domain.repository.MpsRepository
import ru.telvolin.push.mps.service.ServiceBinder
import ru.telvolin.push.utils.Logging

/**
 * Реализация [MpsInitializer]
 *
 * @property applicationContext [Context]
 * @property mpsRepository MPSRepository
 */

@Keep
class MpsInitializerImpl(
    private val applicationContext: Context,
    private val mpsRepository: MpsRepository
) : MpsInitializer {

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // With no stored token nothing is sent, but the service is still unbound below.
            mpsRepository.getMpsToken()?.let { mpsToken: MpsToken ->
                val dataBundle = Bundle()
                dataBundle.putString(MPS_MESSAGE_TYPE, MPS_MESSAGE_TYPE_TOKEN)
                dataBundle.putString(MPS_TOKEN, mpsToken.token)

                (service as ServiceBinder).send(Intent().putExtras(dataBundle))
            }

            // Unbinds right after the first connection, so each bind lasts for a single delivery.
            applicationContext.unbindService(this)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private fun bindToNotify(connection: ServiceConnection): Boolean {
        Logging.d("started")
        val intent = Intent()
        intent.action = NOTIFY_ACTION
        // Limiting the intent to this package keeps the bind inside the app, in line with the UID
        // check in ServiceBinder.send.
        intent.setPackage(applicationContext.packageName)

        // An exception from bindService is turned into false, the same result as a refused bind.
        return try {
            applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Асинхронно запросить токен МПС на сервере и передать его получателю mps сообщений.
     *
     */
    override suspend fun initialize(): Result<Unit> {
        Logging.d("started")
        val tokenResult = mpsRepository.requestOrUpdateMpsToken()

        // Binding happens only after the token request succeeds. A failure is passed back
        // unchanged and nothing is bound.
        return tokenResult.fold(
            onSuccess = {
                bindToNotify(connection)
                Result.success(Unit)
            },
            onFailure = { Result.failure(it) }
        )
    }

    companion object {
        /**
         * Имя для action, по которому регистрируется получатель mps сообщений.
         */
        internal const val NOTIFY_ACTION = "ru.telvolin.push.MESSAGING_EVENT"

        /**
         * Имя для поля типа mps-сообщения в передаваемом сообщении, обозначающее тип сообщения, что это токен mps устройства.
         */
        const val MPS_MESSAGE_TYPE_TOKEN = "MPS_MESSAGE_TYPE_TOKEN"

        /**
         * Имя для поля в переданном сообщении, обозначающее, что это сообщение содержит тип mps-сообщения.
         */
        internal const val MPS_MESSAGE_TYPE = "MPS_MESSAGE_TYPE"

        /**
         * Имя для поля в переданном сообщении, в котором передается mps токен.
         */
        internal const val MPS_TOKEN = "MPS_TOKEN"
    }
}
