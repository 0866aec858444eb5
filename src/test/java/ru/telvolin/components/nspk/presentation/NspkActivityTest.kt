/*
 * Drives NspkActivity under Robolectric from the intent that a payment push's notification tap
 * produces. Bank apps are faked by registering packages and intent filters for the bank scheme in
 * the shadow package manager. Each launch builds the push through resolvePushType and
 * PushIntentHandlerImpl, so the activity receives the same extras it gets in use. The tests cover
 * the bank list, the lifecycle of the delayed chooser, row recycling in the list adapter, the
 * Native path for NSPK links, the Proxy path through the backend, a failed link request and the
 * no-apps dialog.
 */
package ru.telvolin.components.nspk.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CompletableDeferred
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
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.telvolin.components.R
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.nspk.NspkConstants
import ru.telvolin.components.nspk.PreloadedBanks
import ru.telvolin.push.TestClient
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.metrica.PushSdkEvent
import ru.telvolin.push.nspk.InstalledPackagesShadow
import ru.telvolin.push.presentation.notification.handler.PushIntentHandlerImpl
import ru.telvolin.push.utils.extensions.resolvePushType
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit
import com.google.android.material.R as MaterialR

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstalledPackagesShadow::class])
class NspkActivityTest {

    private val context: Context get() = TestHost.context
    /**
     * JUnit makes a new instance for each test, so every test gets its own inform id. Backend
     * callbacks and payment links can then be matched to that one test.
     */
    private val informId = UUID.randomUUID().toString()
    /**
     * The test names show two paths: umsLink takes the Proxy path, where the backend makes the
     * bank link, and nspkLink takes the Native path.
     */
    private val umsLink = "ums://pay?id=$informId"
    private val nspkLink = "https://qr.nspk.ru/AD10006M8KH3KPKR8B3P6BC2PSKT9MEF?type=02&bank=100000000017&crc=AB12"
    /**
     * The component that installBank registers for the first bank package; each started bank
     * intent is compared with it.
     */
    private val bankActivity = ComponentName(NspkConstants.MTS_BANK1_PACKAGE, "${NspkConstants.MTS_BANK1_PACKAGE}.PayActivity")
    /**
     * Event names, filled by the listener that launch sets.
     */
    private val events = mutableListOf<String>()

    /** A bank app: an installed package whose activity takes the bank's scheme. */
    private fun installBank(packageName: String) {
        val activity = ComponentName(packageName, "$packageName.PayActivity")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(activity)
            // ACTION_VIEW with the default category and the bank scheme is what an implicit view
            // intent for that scheme needs in order to resolve to this activity.
            addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(NspkConstants.MTS_BANK_SCHEME)
            })
        }
    }

    /** Starts NspkActivity with the intent a tap on the payment push's notification carries. */
    private fun launch(url: String, client: TestClient = TestClient()): ActivityController<NspkActivity> {
        // The SDK is created again with the given client on every launch. The cast assumes every
        // analytics event is a PushSdkEvent.
        TestHost.create(client).setAnalyticsEventListener { events += (it as PushSdkEvent).name }
        // inform-id makes this an SDK push, and url alone decides whether resolvePushType gives
        // Payment.
        val payload = bundleOf("inform-id" to informId, "url" to url, "title" to "Pay", "text" to "Pay now",
            "KEY_CLIENT_APP" to client.appName)
        // Both umsLink and nspkLink resolve as payment links, so the cast holds. Any other url
        // would throw here.
        val push = ParsedPush.Payment(payload, payload.resolvePushType(context) as PushType.Payment)
        // The non-null assertion fails the test if the handler builds no tap intent.
        val intent = PushIntentHandlerImpl().createOnNotificationTapIntent(context, push)!!
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(NspkActivity::class.java, intent).setup()
    }

    private fun start(url: String, client: TestClient = TestClient()) = launch(url, client).get()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 20 seconds of wall time. Each round advances the main looper by 100 ms
        // and then sleeps, so both background work and the UI work it posts get to run.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The chooser's rows once its delayed show has run. */
    private fun chooserRows(activity: NspkActivity): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = activity.getFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_banks)
        // The list is measured and laid out by hand at 1080 by at most 1920, so the RecyclerView
        // creates its child rows before they are counted. Only rows that fit within that height
        // are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map(list::getChildAt)
    }

    private fun View.bankName() = findViewById<TextView>(R.id.name_text_view).text.toString()

    private fun startedBankApp(activity: NspkActivity): Intent {
        var started: Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so it is kept in started on
        // the first read that is not null.
        waitFor("the bank app") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /**
     * Depth-first search for a view with the given id, returning the first match or null.
     */
    private fun View.find(id: Int): View? = if (this.id == id) this else
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(id) } }

    @Test
    fun `a payment push tap opens the chooser with the installed banks and sends the opened callback and tap event`() {
        installBank(NspkConstants.MTS_BANK2_PACKAGE)
        installBank(NspkConstants.MTS_BANK1_PACKAGE)

        val rows = chooserRows(start(umsLink))

        // the preloaded bank, then the second app of its scheme
        assertEquals(2, rows.size)
        assertEquals(PreloadedBanks.banks[0].name, rows[0].bankName())
        // offline the logo can't be loaded: the stub stays
        assertNotNull((rows[0].findViewById<ImageView>(R.id.icon_image_view).drawable as BitmapDrawable).bitmap)
        assertEquals(listOf("vnt_push_tap"), events)
        // The opened callback reaches the backend asynchronously, so the test waits for one with
        // status open for this inform id.
        assertTrue(TestHost.await { TestHost.backend.callbacks().any { it.informId() == informId && it.status() == "open" } })
    }

    @Test
    fun `the chooser waits for a screen sent to the background within its second, and is dropped with a closed one`() {
        installBank(NspkConstants.MTS_BANK1_PACKAGE)
        // Stopped before the one-second delay runs, so the chooser must not appear while the
        // activity is in the background.
        val backgrounded = launch(umsLink).pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(backgrounded.get().getFragment())
        // After a restart, idling the looper lets the held-back chooser show.
        backgrounded.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(backgrounded.get().getFragment())

        // Nothing is asserted: advancing time after destroy must simply not fail when the delayed
        // show comes due.
        launch(umsLink).pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun `the bank list gives a header its own row, and a reused row the logo of its last bank`() {
        // The old logo's load stays pending until the test completes it, like a slow download that
        // finishes after the row has been rebound.
        val oldLogo = CompletableDeferred<Bitmap>()
        val adapter = NspkListAdapter(object : ImageLoader {
            override suspend fun loadBitmap(imageUrl: String) =
                if (imageUrl == "old") oldLogo.await() else Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        }) {}
        fun bank(logo: String) = NspkListAdapter.Item.Bank(BankAppInfo(logo, logo, logo, logo, null, false))
        adapter.submitList(listOf(NspkListAdapter.Item.Header("Banks"), bank("old"), bank("new")))
        val parent = FrameLayout(context)

        val header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("Banks", (header.itemView as TextView).text.toString())

        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(row, 1)
        // The same holder is bound to the slow bank and then to the fast one, as a recycled row
        // would be.
        adapter.onBindViewHolder(row, 2)
        val logoWidth = { (row.itemView.findViewById<ImageView>(R.id.icon_image_view).drawable as BitmapDrawable).bitmap.width }
        // The 2x2 bitmap of the new logo lands first.
        waitFor("the new logo") { logoWidth() == 2 }
        // The 3x3 old logo finishes late; the sleep and the looper idle let any stale result land.
        // Width 2 then shows that the row kept its last bank's logo.
        oldLogo.complete(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888))
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(2, logoWidth())
    }

    @Test
    fun `in Native mode the chosen bank opens the NSPK link in its scheme and is remembered`() {
        installBank(NspkConstants.MTS_BANK1_PACKAGE)
        val activity = start(nspkLink)

        // The first row is the first bank in the chooser.
        chooserRows(activity)[0].performClick()

        val started = startedBankApp(activity)
        assertEquals(bankActivity, started.component)
        assertEquals(nspkLink.replaceBefore(':', NspkConstants.MTS_BANK_SCHEME), started.dataString)
        assertTrue(activity.isFinishing)
        // The chosen bank's id is stored under NSPK_LAST_USED_APP_ID in the NSPK preferences.
        assertEquals(NspkConstants.MTS_BANK1_ID, context.getSharedPreferences(NspkConstants.NSPK_PREFERENCES, 0).getString(NspkConstants.NSPK_LAST_USED_APP_ID, null))
    }

    @Test
    fun `in Proxy mode the backend makes the payment link and the bank app is started with it`() {
        installBank(NspkConstants.MTS_BANK1_PACKAGE)
        val activity = start(umsLink)

        chooserRows(activity)[0].performClick()

        val started = startedBankApp(activity)
        // The backend recorded exactly one payment link for this ums link. Its url, with the bank
        // scheme swapped in, is what the bank app receives.
        val link = TestHost.backend.paymentLinks().single { it.data() == umsLink }
        assertEquals(bankActivity, started.component)
        assertEquals(link.url().replaceBefore(':', NspkConstants.MTS_BANK_SCHEME), started.dataString)
    }

    @Test
    fun `a failed payment link request shows its error on the chooser`() {
        installBank(NspkConstants.MTS_BANK1_PACKAGE)
        // The only difference here is a client with no id token. The last assertion shows no
        // payment link then reaches the backend.
        val activity = start(umsLink, TestClient(idToken = null))

        chooserRows(activity)[0].performClick()

        val fragment = activity.getFragment()!!
        var message: View? = null
        // The snackbar sits in the dialog's window and not in the fragment's view, so the search
        // starts at the decor view.
        waitFor("the error") { fragment.dialog!!.window!!.decorView.find(MaterialR.id.snackbar_text).also { message = it } != null }
        assertEquals("Что-то пошло не так. Попробуйте позже.", (message as TextView).text.toString())
        // After the error the progress bar is gone, the activity stays open and no bank app is
        // started.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.progress_bar).visibility)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(TestHost.backend.paymentLinks().none { it.data() == umsLink })
    }

    @Test
    fun `with no bank app installed the no-apps dialog shows and its button finishes`() {
        // No installBank call here, so no app handles the bank scheme.
        val activity = start(umsLink)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The activity's own container dialog is shown in place of the chooser fragment.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nspk_container_dialog).visibility)
        assertNull(activity.getFragment())
        activity.findViewById<Button>(R.id.nspk_dialog_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
