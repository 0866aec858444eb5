package ru.telvolin.push.presentation.notification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.telvolin.push.TestHost
import ru.telvolin.push.presentation.relay.RelayActivity
import stubs.backend.PushBackend

/** What the push tests share: payloads, waiting, the posted notifications, and taps. */
internal object Pushes {

    val context: Application get() = ApplicationProvider.getApplicationContext()

    val manager: NotificationManager get() = context.getSystemService(NotificationManager::class.java)

    /** A push as FCM hands it to the host: every value a string. */
    fun push(vararg extras: Pair<String, String>): Intent = Intent().putExtras(bundleOf(*extras))

    fun allowNotifications() = shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Polls for [value], running the main looper's tasks and the queued work between tries, as
     * the SDK handles pushes on background coroutines. Fails after 10 s.
     */
    fun <T : Any> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            TestHost.runQueuedWork()
            value()?.let { return it }
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
        throw AssertionError()
    }

    /** Lets the SDK finish what it does with a push that should leave no trace. */
    fun settle() {
        val end = System.currentTimeMillis() + 1_500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            TestHost.runQueuedWork()
            Thread.sleep(20)
        }
    }

    val notifications: List<Notification> get() = shadowOf(manager).allNotifications

    /** The posted push (not a group summary) whose title is [title]. */
    fun posted(title: String): Notification? = notifications.firstOrNull {
        it.extras.getString(Notification.EXTRA_TITLE) == title && it.flags and Notification.FLAG_GROUP_SUMMARY == 0
    }

    fun awaitPosted(title: String): Notification = await("notification '$title'") { posted(title) }

    fun callback(informId: String, status: String): PushBackend.AppCallback? =
        TestHost.backend.callbacks().firstOrNull { it.informId == informId && it.status == status }

    fun awaitCallback(informId: String, status: String) = await("$status callback of $informId") { callback(informId, status) }

    /**
     * Fires [pendingIntent] as the system does on a tap and returns the intent of the screen it
     * opens: through RelayActivity when the intent goes there.
     */
    fun tap(pendingIntent: PendingIntent): Intent {
        pendingIntent.send()
        val fired = shadowOf(context).nextStartedActivity
        if (fired.component?.className != RelayActivity::class.java.name) return fired
        val relay = Robolectric.buildActivity(RelayActivity::class.java, fired).setup().get()
        return shadowOf(relay).nextStartedActivity
    }
}
