/*
 * Drives PushSdk instances made by TestHost with push intents from Pushes, and checks for each
 * kind of push what reaches the shadow NotificationManager, the test backend's callbacks and the
 * analytics events. Each test builds its SDK through sdk(), which hooks the event listener and
 * grants the notification permission. It then feeds pushes to onMessageReceived or
 * definePushHandler and polls with await until the background handling lands. Tests that expect
 * nothing call settle first, so a late notification or event is still caught before the emptiness
 * checks.
 */
package ru.telvolin.push.presentation.notification.view

import android.Manifest
import android.app.Notification
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.FrameLayout
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.time.Instant
import java.util.TimeZone
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.model.PushInfo
import ru.telvolin.push.R
import ru.telvolin.push.TestClient
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.model.PushHandler
import ru.telvolin.push.metrica.PushSdkEvent
import ru.telvolin.push.player.SdkPlayerActivity
import ru.telvolin.push.presentation.notification.Pushes
import ru.telvolin.push.presentation.notification.Pushes.allowNotifications
import ru.telvolin.push.presentation.notification.Pushes.await
import ru.telvolin.push.presentation.notification.Pushes.awaitCallback
import ru.telvolin.push.presentation.notification.Pushes.awaitPosted
import ru.telvolin.push.presentation.notification.Pushes.callback
import ru.telvolin.push.presentation.notification.Pushes.context
import ru.telvolin.push.presentation.notification.Pushes.notifications
import ru.telvolin.push.presentation.notification.Pushes.push
import ru.telvolin.push.presentation.notification.Pushes.settle
import ru.telvolin.push.presentation.notification.Pushes.tap
import ru.telvolin.push.sdk.PushUrlHandler
import ru.telvolin.push.utils.NotificationHelper
import ru.telvolin.push.utils.emulatePushIntent

/** Incoming pushes through PushSdk, as the host hands them over, down to the posted notification. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * Filled by the analytics listener set in sdk(); JUnit makes a new test instance for each test
     * method, so every test starts with an empty list.
     */
    private val events = mutableListOf<PushSdkEvent>()

    /**
     * The permission is granted after creation; the denied-permission test calls TestHost.create
     * itself to leave the grant out.
     */
    private fun sdk(client: TestClient = TestClient()) = TestHost.create(client).also {
        it.setAnalyticsEventListener { event -> events += event }
        allowNotifications()
    }

    /**
     * With the default zone moved to +03:00, a time stamp written as local time and read as UTC
     * would be three hours off, far outside the 60 s window checked below; the original zone is
     * put back once the callback has arrived.
     */
    @Test
    fun `text push posts its notification under a group summary, then the delivered callback and event`() {
        // the callback's time is sent in UTC, whatever the device's zone
        val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00")) }
        val sdk = sdk()

        // True for a push that ends in a notification; the hidden push further down returns false.
        assertTrue(sdk.onMessageReceived(push("inform-id" to "text-1", "title" to "Sale", "text" to "Today only",
            "text-open" to "All day long", "url" to "https://shop.example.com/sale")))

        val shown = awaitPosted("Sale")
        assertEquals("Today only", shown.extras.getString(Notification.EXTRA_TEXT))
        // "text-open" becomes the expanded big text, while "text" stays the collapsed line.
        assertEquals("All day long", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals(NotificationHelper.MARKETING_CHANNEL_ID, shown.channelId)
        assertEquals(R.drawable.ic_icon_default, shown.smallIcon.resId)
        assertNotNull(shown.contentIntent)
        assertNotNull(shown.deleteIntent)
        // posted after the push's own notification
        val summary = await("group summary") { notifications.singleOrNull { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 } }
        // singleOrNull makes the wait last until exactly one summary exists, and that summary must
        // share the push's group key.
        assertEquals(shown.group, summary.group)

        val delivered = awaitCallback("text-1", "delivered")
        TimeZone.setDefault(zone)
        assertEquals("TestApp", delivered.app())
        // The parsed time stamp must lie within one minute of the test's own clock.
        assertTrue(abs(Instant.parse(delivered.statusTimestamp()).toEpochMilli() - System.currentTimeMillis()) < 60_000)
        // eventContent names the kind of push: "text" here, "banner" for the picture pushes below.
        await("delivered event") { events.singleOrNull { it.name == "vnt_push_delivered" } }
            .also { assertEquals("text", it.toBundle().getString("eventContent")) }
    }

    @Test
    fun `image push shows the picture HttpImageLoader fetched, or the app resource ResourceImageLoader takes`() {
        val png = context.resources.openRawResource(R.drawable.ic_icon_default).readBytes()
        // Port 0 lets the OS choose a free port, which is read back through server.address.port
        // for the push URL; the server returns the bundled icon's bytes, so the downloaded picture
        // is a real image.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The declared response length matches the body exactly.
            createContext("/banner.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
            start()
        }
        try {
            val sdk = sdk()
            sdk.onMessageReceived(push("inform-id" to "image-1", "title" to "Web banner", "text" to "B", "url" to "https://shop.example.com",
                "attachment-url" to "http://127.0.0.1:${server.address.port}/banner.png"))
            // The second picture comes from an android.resource URI, so it needs no network.
            sdk.onMessageReceived(push("inform-id" to "image-2", "title" to "App banner", "text" to "B", "url" to "https://shop.example.com",
                "attachment-url" to "android.resource://${context.packageName}/drawable/ic_icon_default"))

            for (title in listOf("Web banner", "App banner")) {
                val shown = awaitPosted(title)
                // Both pushes must end in BigPictureStyle with a picture in the extras, whatever
                // the image source.
                assertEquals(Notification.BigPictureStyle::class.java.name, shown.extras.getString(Notification.EXTRA_TEMPLATE))
                assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE))
            }
            awaitCallback("image-1", "delivered")
            awaitCallback("image-2", "delivered")
            // firstOrNull takes whichever picture push reported first; both are expected to carry
            // "banner".
            await("banner event") { events.firstOrNull { it.name == "vnt_push_delivered" } }
                .also { assertEquals("banner", it.toBundle().getString("eventContent")) }
        } finally {
            // Stops the server even when an assertion fails, so the port is released.
            server.stop(0)
        }
    }

    @Test
    fun `video push plays in the SDK player, or in the client's player when it has one`() {
        val client = TestClient()
        val sdk = sdk(client)
        val video = "https://media.example.com/clip.m3u8"

        // With only a video URL, the test expects the media channel, MediaStyle and a single Play
        // action.
        sdk.onMessageReceived(push("inform-id" to "video-1", "title" to "Clip", "text" to "Watch", "video-attachment-url" to video))
        val shown = awaitPosted("Clip")
        assertEquals("Media channel ID", shown.channelId)
        assertEquals(Notification.MediaStyle::class.java.name, shown.extras.getString(Notification.EXTRA_TEMPLATE))
        val play = shown.actions.single()
        assertEquals("Play", play.title)
        // tap follows RelayActivity when needed and returns the final screen's intent; the SDK
        // player receives the video URL under the push's own key.
        val player = tap(play.actionIntent)
        assertEquals(SdkPlayerActivity::class.java.name, player.component?.className)
        assertEquals("action_start", player.action)
        assertEquals(video, player.getStringExtra("video-attachment-url"))
        awaitCallback("video-1", "delivered")

        // This is set on the same client after the SDK is made, and the next push is expected to
        // use it: the push opens the host action with its inform-id instead of the SDK player.
        client.videoPlayerIntent = Intent("host.action.PLAY")
        sdk.onMessageReceived(push("inform-id" to "video-2", "title" to "Own clip", "text" to "Watch", "video-attachment-url" to video))
        val opened = tap(awaitPosted("Own clip").contentIntent)
        assertEquals("host.action.PLAY", opened.action)
        assertEquals("video-2", opened.getStringExtra("inform-id"))
        awaitCallback("video-2", "delivered")
    }

    @Test
    fun `payment push posts the NSPK layouts on the payment channel`() {
        val sdk = sdk()

        sdk.onMessageReceived(push("inform-id" to "pay-1", "title" to "Bill", "text" to "Pay 100",
            "title-open" to "Your bill", "url" to "ums://pay?id=42"))

        // The payment notification is found by its custom RemoteViews rather than by title, since
        // its titles live inside the layouts.
        val shown = await("payment notification") { notifications.firstOrNull { it.contentView != null } }
        assertEquals(NotificationHelper.PAYMENTS_CHANNEL_ID, shown.channelId)
        // RemoteViews.apply inflates the layout into a throwaway FrameLayout parent so its
        // TextViews can be read; the collapsed view holds "title" and "text", and the expanded
        // view holds "title-open".
        val collapsed = shown.contentView.apply(context, FrameLayout(context))
        assertEquals("Bill", collapsed.findViewById<TextView>(R.id.collapsed_title).text.toString())
        assertEquals("Pay 100", collapsed.findViewById<TextView>(R.id.collapsed_text).text.toString())
        val expanded = shown.bigContentView.apply(context, FrameLayout(context))
        assertEquals("Your bill", expanded.findViewById<TextView>(R.id.expanded_title).text.toString())
        awaitCallback("pay-1", "delivered")
    }

    /** The phone book of the device, with one mobile number. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same single row for every URI and selection. Its six values fill the
         * requested columns by position, and MatrixCursor rejects a row whose length differs from
         * the projection, so only six-column queries fit.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>("lookup", "17", "Anna", "+7 916 123-45-67", 1, 2)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun `contact push posts a call-back notification named from the phone book`() {
        // Registered under the contacts authority so the SDK's lookups reach PhoneBook; contact
        // reading is granted before the SDK exists.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        val sdk = sdk()

        // The push has no title, so the notification is expected to take "Anna" from the phone
        // book, with the SDK's contact text and one call-back button.
        assertTrue(sdk.onMessageReceived(push("inform-id" to "contact-1", "contact" to "+7 916 123-45-67")))

        val shown = awaitPosted("Anna")
        assertEquals(context.getString(R.string.notification_contact_text), shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(context.getString(R.string.notification_button_call_back), shown.actions.single().title)
    }

    @Test
    fun `phone placeholders in a push's texts show as the contact's name or the masked number`() {
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        val sdk = sdk()

        // Each placeholder is a phone number between double percent signs.
        sdk.onMessageReceived(push("inform-id" to "decorate-1", "title" to "Call from %%+79161234567%%",
            "text" to "Or call %%89990001122%%", "url" to "https://shop.example.com"))

        val shown = awaitPosted("Call from Anna")
        // PhoneBook answers every query with Anna, yet the second placeholder is expected to show
        // as the masked number rather than her name.
        assertEquals("Or call +7999xxxxx22", shown.extras.getString(Notification.EXTRA_TEXT))
        awaitCallback("decorate-1", "delivered")
    }

    @Test
    fun `hidden push sends the delivered callback only`() {
        val sdk = sdk()
        // The flag is a boolean extra, unlike the string extras that push() builds.
        val hidden = push("inform-id" to "hidden-1", "title" to "Hidden").putExtra("hidden_notification", true)

        assertFalse(sdk.onMessageReceived(hidden))

        awaitCallback("hidden-1", "delivered")
        // Gives any late notification or event time to appear before the emptiness checks.
        settle()
        assertTrue(notifications.isEmpty())
        assertTrue(events.isEmpty())
    }

    @Test
    fun `app command goes back to the app and SDK commands run in the SDK`() {
        val client = TestClient(fcmToken = "fcm-by-command")
        val sdk = sdk(client)
        // Login comes first, because the refreshToken and getInfo commands are checked through
        // their uploads to the backend.
        sdk.onUserLogin(TestHost.idToken())

        // An "ums-app-command" push comes back as PushHandler.App, carrying the command name and
        // the "ums-data" value.
        val handler = sdk.definePushHandler(push("inform-id" to "cmd-1", "ums-app-command" to "open_profile", "ums-data" to "42"))
        assertEquals("open_profile", (handler as PushHandler.App).command.name)
        assertEquals("42", handler.command.data)
        sdk.emulateSilentPush()

        // An "ums-sdk-command" push yields PushHandler.Sdk; refreshToken shows up as a token
        // upload carrying the client's FCM token.
        assertEquals(PushHandler.Sdk, sdk.definePushHandler(push("ums-sdk-command" to "refreshToken")))
        await("refreshed token upload") { TestHost.backend.tokens().values.firstOrNull { it["FCM"] == "fcm-by-command" } }

        assertEquals(PushHandler.Sdk, sdk.definePushHandler(push("ums-sdk-command" to "getInfo")))
        await("settings upload") { TestHost.backend.settings().values.firstOrNull { it.firebaseToken() == "fcm-by-command" } }
        // After all three pushes nothing is posted, and the app command's push gets no delivered
        // callback.
        settle()
        assertTrue(notifications.isEmpty())
        assertNull(callback("cmd-1", "delivered"))
    }

    @Test
    fun `a client's url handler takes the push it can handle`() {
        val taken = mutableListOf<PushInfo>()
        // canHandle claims only the hostapp scheme; handle(info) records the PushInfo and returns
        // true, which is what adding to a list returns.
        val sdk = sdk(TestClient(handlers = listOf(object : PushUrlHandler {
            override fun canHandle(uri: Uri) = uri.scheme == "hostapp"
            override fun handle(uri: Uri, url: URL?, callback: (Boolean) -> Unit) = callback(false)
            override fun handle(info: PushInfo): Boolean = taken.add(info)
        })))

        sdk.onMessageReceived(push("inform-id" to "client-1", "title" to "Yours", "url" to "hostapp://orders/7"))

        // The claimed push still reports delivery and reaches the handler with its url and title,
        // but nothing is posted.
        awaitCallback("client-1", "delivered")
        assertEquals("hostapp://orders/7", taken.single().url)
        assertEquals("Yours", taken.single().title)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `without the notification permission nothing is posted but delivery is reported`() {
        // Skipping sdk() leaves POST_NOTIFICATIONS ungranted.
        val sdk = TestHost.create()

        sdk.onMessageReceived(push("inform-id" to "denied-1", "title" to "Denied", "url" to "https://shop.example.com"))

        awaitCallback("denied-1", "delivered")
        settle()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `emulatePush posts the test push`() {
        // The sample intent is built only to read the expected title and text.
        val sample = emulatePushIntent(false)
        TestHost.cacheSamplePicture()
        val sdk = sdk()

        sdk.emulatePush(false)

        val shown = awaitPosted(sample.getStringExtra("title")!!)
        assertEquals(sample.getStringExtra("text"), shown.extras.getString(Notification.EXTRA_TEXT))
        // Lets the SDK's remaining work finish before the test ends.
        settle()
    }
}
