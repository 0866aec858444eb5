package ru.telvolin.push.presentation.notification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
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
     * Waits for [value] while the main looper and the queued work run (TestHost.await), as the SDK
     * handles pushes on background coroutines. Fails after 10 s.
     */
    fun <T : Any> await(what: String, value: () -> T?): T {
        var found: T? = null
        TestHost.await(timeoutMs = 10_000) { value()?.also { found = it } != null }
        return found ?: throw AssertionError("timed out waiting for $what")
    }

    /** Lets the SDK finish what it does with a push that should leave no trace. */
    fun settle() {
        TestHost.await(timeoutMs = 1_500) { false }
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
