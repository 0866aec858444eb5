package ru.telvolin.push.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Вспомогательный класс для постановки задач в [WorkManager] queue
 * Данный класс упрощает задачу постановки однотипных операций в очередь и не требует наследования от какого-либо [Worker]
 * Все операции регистрируются как lambda
 */
@Keep
class OneShotWorker(
    private val workManager: WorkManager,
) {

    @Keep
    class Worker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

        @SuppressLint("RestrictedApi")
        override suspend fun doWork(): Result {
            // Each run takes whatever lambda is at the head of the shared queue, not necessarily
            // the one queued with this request. If the queue is empty the work fails, as after a
            // process restart: the in-memory queue is lost but WorkManager still holds the
            // request.
            val (operationTags, operation) = procQueue.poll()
                ?: return Result.failure()
            lateinit var result: Result
            try {
                withContext(Dispatchers.IO) {
                    operation()
                }
                result = Result.success()
            } catch (e: CancellationException) {
                // Stopped by WorkManager, which runs this work again later: the operation waits
                // for it at the tail.
                procQueue.offer(operationTags to operation)
                throw e
            } catch (e: Throwable) {
                Logging.e(e)
                // Token operations are always put back at the tail and retried, whichever work ran
                // them. Others are retried only when isRetryTemporaryDisabled is false; while it
                // is true the operation is dropped.
                result = if (operationTags.contains(WORKER_TAG_TOKENS)) {
                    procQueue.offer(operationTags to operation)
                    Result.retry()
                } else {
                    if (this.isRetryTemporaryDisabled) {
                        Result.failure()
                    } else {
                        procQueue.offer(operationTags to operation)
                        Result.retry()
                    }
                }
            }
            return result
        }

        // TODO Временно отключен механизм retry
        private val isRetryTemporaryDisabled: Boolean = true
    }

    fun enqueue(op: suspend () -> Unit) {
        try {
            // offer on an unbounded ConcurrentLinkedQueue always returns true, so one request is
            // scheduled per queued lambda. Any exception, including one from WorkManager, is
            // logged and not passed to the caller.
            if (procQueue.offer(emptyArray<String>() to op)) {
                val workRequest = OneTimeWorkRequest.Builder(Worker::class.java)
                    .setConstraints(constraints)
                    .build()
                // uniqueName yields a new random UUID on every read, so KEEP never meets an
                // existing chain and each call starts its own work. That work runs only while a
                // network is connected.
                this.workManager.beginUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, workRequest)
                    .enqueue()
            }
        } catch (e: Throwable) {
            Logging.e(e)
        }
    }

    fun enqueue(tags: Array<String>, op: suspend () -> Unit) {
        try {
            if (procQueue.offer(tags to op)) {
                val builder = OneTimeWorkRequest.Builder(Worker::class.java)
                    .setConstraints(constraints)
                for (tag in tags) {
                    builder.addTag(tag)
                }
                val workRequest = builder.build()
                this.workManager.beginUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, workRequest)
                    .enqueue()
            }
        } catch (e: Throwable) {
            Logging.e(e)
        }
    }

    companion object {

        /**
         * Тэг для работы с очередью [WorkManager]
         */
        const val WORKER_TAG_CALLBACK = "tag_callback"
        const val WORKER_TAG_SETTINGS = "tag_settings"
        /**
         * An operation queued with this tag is retried after every failure.
         */
        const val WORKER_TAG_TOKENS = "tag_tokens"

        /**
         * Очередь [WorkManager] не сохраняет аргументы в очереди, поэтому
         * нужен некоторый кеш для хранения лямбд
         */
        private val procQueue: ConcurrentLinkedQueue<Pair<Array<String>, suspend () -> Unit>> = ConcurrentLinkedQueue()

        /**
         * Сформировать уникальное имя задачи
         */
        private val uniqueName: String
            get() = "ru.telvolin.push:${UUID.randomUUID()}"

        /**
         * Требования по соединению
         */
        private val constraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
    }
}
