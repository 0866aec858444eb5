/*
 * Builds one-time work requests that WorkManager sends to PushSdkRemoteWorkerService in the given
 * package, so the worker runs in that service's process.
 */
package ru.telvolin.push.data.domain.workers

import android.content.ComponentName

import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest

@Keep
object WorkerHelper {

    fun buildOneTimeWorkRemoteWorkRequest(
        packageName: String,
        extras: Data,
        listenableWorkerClass: Class<out ListenableWorker>,
    ): OneTimeWorkRequest {
        val component = ComponentName(packageName, PushSdkRemoteWorkerService::class.java.name)
        // The two keys give RemoteListenableWorker its package and class arguments. Extras are
        // added after them, so an extras entry with either key replaces it.
        val data = Data.Builder()
            .putString("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME", component.packageName)
            .putString("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME", component.className)
            .putAll(extras)
            .build()
        return OneTimeWorkRequest.Builder(listenableWorkerClass).setInputData(data).build()
    }
}
