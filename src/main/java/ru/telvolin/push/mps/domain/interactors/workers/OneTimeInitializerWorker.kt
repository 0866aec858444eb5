/*
 * WorkManager job that runs MpsInitializer.initialize on Dispatchers.IO and maps its Kotlin
 * Result, ending the work on success and asking for a retry on failure.
 */
package ru.telvolin.push.mps.domain.interactors.workers

import android.content.Context
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.mps.service.core.MpsInitializer

@Keep
class OneTimeInitializerWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    @Inject
    internal lateinit var mpsInitializer: MpsInitializer

    override suspend fun doWork(): Result {
        // Injection comes first because mpsInitializer is lateinit and is read inside the block
        // below.
        SdkInjector.inject(this)

        return withContext(Dispatchers.IO) {
            val result = mpsInitializer.initialize()
            if (result.isSuccess) {
                Result.success()
            } else {
                Result.retry()
            }
        }
    }
}
