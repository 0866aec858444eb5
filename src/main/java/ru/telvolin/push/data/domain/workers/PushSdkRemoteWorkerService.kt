/*
 * Builds the SDK component before super.onCreate, so it exists in this service's process before
 * PushCallbackWorker calls SdkInjector.inject.
 */
package ru.telvolin.push.data.domain.workers

import android.os.Process

import androidx.work.multiprocess.RemoteWorkerService

import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.utils.Logging

class PushSdkRemoteWorkerService : RemoteWorkerService() {

    override fun onCreate() {
        Logging.d("${PushSdkRemoteWorkerService::class.simpleName}.onCreate pid:${Process.myPid()}")
        SdkInjector.setupSdkComponent(this)
        super.onCreate()
    }
}
