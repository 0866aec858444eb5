/*
 * Runs as a single instance per process and starts delivery of MPS messages. When it is created,
 * it gets its dependencies from SdkInjector and then, on an IO coroutine, runs the initializer
 * only on the first start. The result decides what goes to WorkManager: success schedules periodic
 * message loading, and failure schedules a one-time retry of initialization. It also exposes
 * installation id and date from UidRepository and token requests answered through a callback.
 * Instances come only from getInstance.
 */
package ru.telvolin.push.mps.service.core

import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.telvolin.components.utils.SdkCallback
import ru.telvolin.components.utils.runCallbackSafely
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeInitializerWorker
import ru.telvolin.push.mps.domain.interactors.workers.PeriodicMpsMessagesWorker
import ru.telvolin.push.mps.domain.repository.MpsRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.utils.Logging
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Класс, обеспечивающий старт модуля доставки сообщений
 * между приложением и MPS сервером.
 */
@Keep
class MpsMessaging private constructor() : CoroutineScope {
    /**
     * SupervisorJob keeps a failed child coroutine, for example a failed getToken request, from
     * cancelling the scope, so later launches still run.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    lateinit var uidRepository: UidRepository

    internal lateinit var mpsInitializer: MpsInitializer

    internal lateinit var mpsRepository: MpsRepository

    internal lateinit var workManager: WorkManager

    /**
     * Injection must finish before the coroutine starts, because the coroutine reads the lateinit
     * fields; an uninjected field would throw UninitializedPropertyAccessException.
     */
    init {
        SdkInjector.inject(this)

        launch {
            // On a later start the initializer is skipped and the outcome counts as success, so
            // only periodic loading is scheduled.
            val result = if (mpsRepository.isFirstStart()) {
                mpsInitializer.initialize()
            } else {
                Result.success(true)
            }

            if (result.isSuccess) {
                schedulePeriodicMpsMessagesLoading()
            } else {
                scheduleMpsInitializer()
            }
        }
    }

    private fun scheduleMpsInitializer() {
        Logging.d("started")

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The retry waits 10 seconds and also for a connected network before the initializer runs
        // again.
        val mpsInitRequest = OneTimeWorkRequestBuilder<OneTimeInitializerWorker>()
            .setConstraints(constraints)
            .setInitialDelay(10, TimeUnit.SECONDS)
            .build()

        // REPLACE swaps any pending initializer job under the same name for this one, so at most
        // one retry is queued.
        workManager
            .beginUniqueWork(WORK_NAME_MPS_INIT, ExistingWorkPolicy.REPLACE, mpsInitRequest)
            .enqueue()
    }

    private fun schedulePeriodicMpsMessagesLoading() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val mpsPeriodicLoadRequest =
            PeriodicWorkRequestBuilder<PeriodicMpsMessagesWorker>(
                PeriodicMpsMessagesWorker.REPEAT_INTERVAL, TimeUnit.MINUTES, PeriodicMpsMessagesWorker.FLEX_INTERVAL, TimeUnit.MINUTES)
                .setInitialDelay(PeriodicMpsMessagesWorker.INITIAL_DELAY, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()

        // KEEP leaves an already enqueued periodic job untouched, so each app start does not reset
        // its schedule.
        workManager.enqueueUniquePeriodicWork(WORK_NAME_MPS_PERIODIC_LOAD, ExistingPeriodicWorkPolicy.KEEP, mpsPeriodicLoadRequest)
    }

    /**
     * Возвращает Id приложения на данном устройстве.
     */
    val installationId: String
        get() = uidRepository.sdkUid.uid

    /**
     * Возвращает дату создания Id приложения.
     */
    val installationDate: Long
        get() = uidRepository.sdkUid.uidDate

    /**
     * Получить токен устройства для работы с мобильными push-уведомлениями, без контекста.
     * @param callback Коллбек для получения результата
     */
    fun getToken(callback: Callback) {
        launch {
            // Both success and failure of the token request go to runCallbackSafely.
            val result = mpsRepository.requestOrUpdateMpsToken()
            runCallbackSafely(result, callback)
        }
    }

    /**
     * Сообщает хранилищу uid о входе текущего пользователя.
     **/
    fun onUserLogin() {
        uidRepository.onStorageCreated()
    }

    /**
     * Коллбек для получения результата при запросе токена.
     */
    @Keep
    interface Callback : SdkCallback<String>

    companion object {
        private const val WORK_NAME_MPS_INIT = "ru.telvolin.push.WORK_NAME_MPS_INIT"
        private const val WORK_NAME_MPS_PERIODIC_LOAD = "ru.telvolin.push.WORK_NAME_MPS_PERIODIC_LOAD"

        private val lock = Any()
        private var mpsMessaging: MpsMessaging? = null

        /**
         * Создать экземпляр класса
         *
         * @return новый экземпляр класса или неизменный, в зависимости от состояния
         */
        @JvmStatic
        @Keep
        fun getInstance(): MpsMessaging {
            // The lock makes the null check and the creation one atomic step. Concurrent first
            // calls therefore get the same object, and init runs once.
            synchronized(lock) {
                if (mpsMessaging == null) {
                    mpsMessaging = MpsMessaging()
                }
                return mpsMessaging!!
            }
        }
    }
}
