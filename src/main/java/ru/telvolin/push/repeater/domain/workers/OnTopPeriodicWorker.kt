/*
 * Runs a move-to-top use case on a repeating WorkManager schedule. schedule registers one unique
 * periodic request per host package and leaves an existing one untouched (KEEP). WorkManager later
 * creates the worker and calls doWork, which first fills moveToTopUseCase through SdkInjector and
 * then runs it with the application context. Any exception from the use case is logged and makes
 * that run's result a failure.
 */
package ru.telvolin.push.repeater.domain.workers

import android.content.Context

import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import kotlinx.coroutines.withContext

import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

import java.util.concurrent.TimeUnit

/**
 * PeriodicWorkRequest, runs every [REPEAT_INTERVAL] minutes
 */
@Keep
internal class OnTopPeriodicWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val appContext = context.applicationContext

    /**
     * The constructor leaves this unset, so doWork must call SdkInjector.inject before reading it;
     * otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var moveToTopUseCase: MoveToTopUseCase

    override suspend fun doWork(): Result = withContext(defaultExceptionHandler) {
        SdkInjector.inject(this@OnTopPeriodicWorker)
        var result = Result.success()
        // runCatching turns an exception from the use case into a failed Result instead of letting
        // it escape doWork.
        runCatching {
            moveToTopUseCase(appContext)
        }.onFailure { error ->
            Logging.e(error.message.toString())
            result = Result.failure()
        }
        result
    }

    companion object {
        /**
         * With a 30-minute period and a 5-minute flex, each run may start only in the last 5
         * minutes of its period, roughly minutes 25 to 30.
         */
        private const val REPEAT_INTERVAL = 30L
        private const val FLEX_INTERVAL = 5L
        private const val INITIAL_DELAY = 1L

        private const val WORKER_NAME = "_OnTopPeriodicWorker"
        private const val WORKER_TAG = "tag_push_repeater"

        private fun workName(context: Context) = "${context.packageName}$WORKER_NAME"
        private fun workerTag(context: Context) = "${context.packageName}$WORKER_TAG"

        fun schedule(context: Context) {
            val workRequest = PeriodicWorkRequestBuilder<OnTopPeriodicWorker>(
                REPEAT_INTERVAL, TimeUnit.MINUTES,
                FLEX_INTERVAL, TimeUnit.MINUTES
            ).setInitialDelay(INITIAL_DELAY, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).addTag(workerTag(context))
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(workName(context), ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }
}
