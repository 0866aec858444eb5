package ru.telvolin.pushapp

import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf

/** The device's part in the example runs: WorkManager, a network, the passing of time, the user's sign-in. */
internal object Device {

    /** WorkManager is there before an app starts, as on a phone. */
    fun startWorkManager(context: Context) = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
    )

    /** Lets the app's main thread, and its work that waits for a network (the device is online), run for a while. */
    fun run(context: Context, millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .forEach { WorkManagerTestInitHelper.getTestDriver(context)?.setAllConstraintsMet(it.id) }
            Thread.sleep(50)
        }
    }

    /** An unsigned JWT, as the user's sign-in would give, valid for an hour. */
    fun idToken(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val exp = System.currentTimeMillis() / 1000 + 3600
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"example-user","exp":$exp}""") + ".sig"
    }
}
