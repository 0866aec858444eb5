/*
 * Runs a callback once, on the first activity pause seen after this observer is registered with an
 * application, and then unregisters itself.
 */
package ru.telvolin.push.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.Keep

@Keep
internal class ActivityObserver(private val callback: () -> Unit) : Application.ActivityLifecycleCallbacks {
    /**
     * Unregistering before the callback runs means later pauses do not fire it again, so the
     * callback runs at most once per registration.
     */
    override fun onActivityPaused(activity: Activity) {
        activity.application.unregisterActivityLifecycleCallbacks(this)
        callback.invoke()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
