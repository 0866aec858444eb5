/*
 * Posts three pushes through the app's message handler and checks where each notification leads.
 * The video push's single action, the payment push's tap and the plain push's tap must each open
 * exactly one activity, compared by the text before the first colon of each entry Device.open
 * returns. Sending the video notification's delete intent must put the swipe event into the app's
 * events. Group summaries are filtered out, so counts and lookups see only the pushes themselves.
 */
package ru.telvolin.pushapp

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The example app, with the SDK's manifest merged into its own, as ExampleRun starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleRun.DeviceApp::class)
class ExampleAppTest : WithBackend() {

    @Test
    fun `taps open the SDK's screens and the app's launcher activity, and a swipe reaches the SDK's receiver`() {
        val app = RuntimeEnvironment.getApplication() as ExampleApp
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // Extras are added after the fixed keys, so a pair reusing inform-id, title or text would
        // replace that value.
        fun push(id: String, title: String, vararg extras: Pair<String, String>) = app.onMessageReceived(Intent()
            .putExtra("inform-id", id).putExtra("title", title).putExtra("text", "Text").apply { extras.forEach { putExtra(it.first, it.second) } })
        push("video", "Video", "video-attachment-url" to "https://example.org/clip.mp4")
        push("payment", "Payment", "url" to "ums://pay?id=42")
        push("no-link", "No link")
        fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { !it.isGroupSummary() }
        // posted() is a function, so every check of the condition reads the notification manager
        // afresh.
        Device.run(app, 10_000) { posted().size == 3 }
        // as posted: the player takes its notification away
        val shown = posted()
        // single throws unless exactly one notification matches, so titled(null) also asserts that
        // the payment push is the only one without EXTRA_TITLE.
        fun titled(title: String?) = shown.single { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }
        fun opens(tap: PendingIntent) = Device.open(app, tap).map { it.substringBefore(":") }

        assertEquals(listOf("SdkPlayerActivity"), opens(titled("Video").actions.single().actionIntent))
        // the payment push shows its title in its own views only
        assertEquals(listOf("NspkActivity"), opens(titled(null).contentIntent))
        assertEquals(listOf("MainActivity"), opens(titled("No link").contentIntent))
        titled("Video").deleteIntent.send()
        Device.run(app, 10_000) { "vnt_push_swipe" in app.events }
        assertTrue(app.events.toString(), "vnt_push_swipe" in app.events)
    }
}
