package ru.telvolin.pushapp

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.PushBackend
import java.time.Duration

/** The device's part in the example runs: WorkManager, a network, the passing of time, screens, the user's sign-in. */
internal object Device {

    /** WorkManager is there before an app starts, as on a phone. */
    fun startWorkManager(context: Context) = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
    )

    /** Lets the app's main thread (its clock going on by [millis]), and its work that waits for a network (the device is online), run for a while, or until [done]. */
    fun run(context: Context, millis: Long = 3000, done: () -> Boolean = { false }) {
        repeat((millis / 50).toInt()) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .forEach { WorkManagerTestInitHelper.getTestDriver(context)?.setAllConstraintsMet(it.id) }
            Thread.sleep(50)
        }
    }

    /**
     * Sends [tap] as the system does for a tap on a notification or its action, and starts each
     * screen of this app that it opens, as Android would; the user then goes back from it. Gives
     * a line for each screen that stays open (its class and its first text, or its title), and
     * one for an intent that leaves the app (its action and data).
     */
    fun open(app: Application, tap: PendingIntent): List<String> {
        tap.send()
        val lines = mutableListOf<String>()
        var next = shadowOf(app).nextStartedActivity
        while (next != null) {
            if (next.component?.packageName != app.packageName) return lines + "${next.action} ${next.dataString.orEmpty()}"
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup()
            run(app, 2000)
            if (!screen.get().isFinishing) lines += "${screen.get().javaClass.simpleName}: ${shows(screen.get())}"
            next = shadowOf(app).nextStartedActivity
            screen.pause().stop().destroy()
        }
        return lines
    }

    /** The first text (or web page) a screen, or the dialog it shows, has below its title bar; else its title. */
    private fun shows(screen: Activity): String {
        fun texts(view: View): Sequence<CharSequence> = when {
            !view.isShown -> emptySequence()
            view is TextView -> sequenceOf(view.text)
            view is WebView -> sequenceOf(view.url.orEmpty())
            view is ViewGroup -> (0 until view.childCount).asSequence().flatMap { texts(view.getChildAt(it)) }
            else -> emptySequence()
        }
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: screen.window
        return (texts(window.findViewById(android.R.id.content)).firstOrNull { it.isNotBlank() } ?: screen.title).toString()
    }

    /** An unsigned JWT, as the user's sign-in would give, valid for an hour. */
    fun idToken(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val exp = System.currentTimeMillis() / 1000 + 3600
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"example-user","exp":$exp}""") + ".sig"
    }
}

/** A group's summary, which the SDK posts beside each push of the group. */
internal fun Notification.isGroupSummary() = flags and Notification.FLAG_GROUP_SUMMARY != 0

/** An example run on this device: the stand-in push backend is up before the app starts, and the push app's settings name it (example.backend). */
abstract class WithBackend {
    companion object {
        lateinit var backend: PushBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = PushBackend.start()
            System.setProperty("example.backend", backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
