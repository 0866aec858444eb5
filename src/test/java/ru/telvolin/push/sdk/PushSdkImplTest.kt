/*
 * Exercises PushSdkImpl.definePushHandler and onMessageReceived with intents built by the Pushes
 * helpers. The first test walks the sorting order: an app command wins over an SDK command, and an
 * empty app command falls through to the SDK one. Without a command, a push needs an inform-id and
 * no hidden_notification flag to count as the SDK's. The second test feeds one foreign push and
 * one SDK push, then waits for the posted notification and for the backend's delivered callback.
 * settle() lets pending background work finish before each test ends.
 */
package ru.telvolin.push.sdk

import android.app.Notification
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.components.domain.model.PushCommand
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.model.PushHandler
import ru.telvolin.push.presentation.notification.Pushes.allowNotifications
import ru.telvolin.push.presentation.notification.Pushes.awaitCallback
import ru.telvolin.push.presentation.notification.Pushes.awaitPosted
import ru.telvolin.push.presentation.notification.Pushes.notifications
import ru.telvolin.push.presentation.notification.Pushes.push
import ru.telvolin.push.presentation.notification.Pushes.settle

/** How definePushHandler sorts what arrives, and what becomes of pushes it can't show as sent. */
@RunWith(RobolectricTestRunner::class)
class PushSdkImplTest {

    @Test
    fun `commands come first, the app's before the SDK's, then pushes without an inform-id are not the SDK's`() {
        val sdk = TestHost.create()

        assertEquals(PushHandler.App(PushCommand("open", "")),
            sdk.definePushHandler(push("ums-app-command" to "open", "ums-sdk-command" to "getInfo")))
        // An empty app command counts as absent, so the SDK command decides.
        assertEquals(PushHandler.Sdk, sdk.definePushHandler(push("ums-app-command" to "", "ums-sdk-command" to "getInfo")))
        assertEquals(PushHandler.Unknown, sdk.definePushHandler(push("title" to "Not ours", "contact" to "+79161234567")))
        assertEquals(PushHandler.Unknown, sdk.definePushHandler(Intent()))
        assertEquals(PushHandler.Unknown,
            sdk.definePushHandler(push("inform-id" to "route-hidden-1").putExtra("hidden_notification", true)))
        // A USSD code as contact does not stop an inform-id push from being the SDK's.
        assertEquals(PushHandler.Sdk, sdk.definePushHandler(push("inform-id" to "route-contact-1", "contact" to "*100#")))
        settle()
    }

    @Test
    fun `a foreign push posts and sends nothing, and a push whose picture fails shows as text`() {
        val sdk = TestHost.create()
        allowNotifications()

        assertFalse(sdk.onMessageReceived(push("title" to "Foreign", "text" to "B", "message_id" to "bad-1")))
        // The attachment URL names a path the stub backend has no file for, so the picture cannot
        // be loaded. onMessageReceived still answers true because the push is the SDK's.
        assertTrue(sdk.onMessageReceived(push("inform-id" to "bad-2", "title" to "No picture", "text" to "B",
            "url" to "https://shop.example.com", "attachment-url" to TestHost.backend.baseUrl() + "missing.png")))

        val shown = awaitPosted("No picture")
        // With no picture, the notification is built with the BigTextStyle template.
        assertEquals(Notification.BigTextStyle::class.java.name, shown.extras.getString(Notification.EXTRA_TEMPLATE))
        awaitCallback("bad-2", "delivered")
        settle()
        // This is checked after settle(), so a late post of the foreign push would still be
        // caught.
        assertTrue(notifications.none { it.extras.getString(Notification.EXTRA_TITLE) == "Foreign" })
    }
}
