package ru.telvolin.push

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.TimeZone
import kotlin.math.abs
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.image.HttpImageLoader
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.domain.repos.settings.SettingsRepositoryImpl
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.sdk.PushSdkLogger
import ru.telvolin.push.sdk.PushUrlHandler
import ru.telvolin.push.utils.OneShotWorker
import ru.telvolin.push.utils.emulatePushIntent
import stubs.backend.PushBackend

/**
 * The host app's part in tests: a [PushSdkClient], WorkManager, and the stand-in backend the SDK
 * is pointed at through its SDK host name setting. One backend serves the whole test run.
 */
object TestHost {

    var backend: PushBackend = PushBackend.start()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun create(client: TestClient = TestClient()): PushSdk {
        prepare()
        return PushSdk.create(client)
    }

    /** What a host has before it starts the SDK: WorkManager, and the settings pointed at the backend. */
    fun prepare() {
        // Robolectric keeps static state between tests: drop the operations an earlier test left
        // waiting, so that this test's work runs its own
        (OneShotWorker::class.java.getDeclaredField("procQueue").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        )
        SettingsRepository.instance = SettingsRepositoryImpl(context).apply { saveSdkHostName(backend.baseUrl()) }
    }

    /** The picture of the SDK's sample push is on the internet: tests serve it from the loader's cache. */
    fun cacheSamplePicture() {
        HttpImageLoader.bitmapCache[emulatePushIntent(false).getStringExtra("attachment-url")!!] =
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
    }

    /**
     * Runs the work that waits for a network, as a connected device would, and the main looper,
     * until [condition] holds or [timeoutMs] passes; returns whether it held.
     */
    fun await(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val driver = WorkManagerTestInitHelper.getTestDriver(context)
            WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .forEach { driver?.setAllConstraintsMet(it.id) }
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    /** Whether all the SDK's work queued with [tag] (its OneShotWorker tags) has run. */
    fun workDone(tag: String) = WorkManager.getInstance(context).getWorkInfosByTag(tag).get().all { it.state.isFinished }

    /**
     * Runs [block] while the backend's address answers every request with 500, then starts a
     * fresh backend there.
     */
    fun <T> failingBackend(block: () -> T): T {
        val port = URI(backend.baseUrl()).port
        backend.stop()
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        try {
            return block()
        } finally {
            failing.stop(0)
            backend = PushBackend.start(port)
        }
    }

    /**
     * Makes the default time zone one where it is now half past [hour], whatever the hour here;
     * returns the zone it replaced.
     */
    fun localHour(hour: Int): TimeZone {
        val previous = TimeZone.getDefault()
        // Robolectric's AlarmManager shadow puts back, after each test, the zone it first saw: it
        // has to see the real one
        shadowOf(context.getSystemService(AlarmManager::class.java))
        val now = (System.currentTimeMillis() / 60_000 % 1440).toInt()
        val ahead = Math.floorMod(hour * 60 + 30 - now, 1440)
        val offset = if (ahead > 720) ahead - 1440 else ahead
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%s%02d:%02d".format(if (offset < 0) "-" else "+", abs(offset) / 60, abs(offset) % 60)))
        return previous
    }

    /** An unsigned JWT as the SSO gives it, expiring [expiresInSeconds] from now. */
    fun idToken(expiresInSeconds: Long = 3600, phone: String = "79990001122"): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val exp = System.currentTimeMillis() / 1000 + expiresInSeconds
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"user","exp":$exp,"phone":"$phone"}""") + ".sig"
    }
}

/** A host app's client: its tokens are settable, and it records what the SDK asks of it. */
class TestClient(
    override val context: Context = TestHost.context,
    var idToken: String? = TestHost.idToken(),
    var accessToken: String? = "access-token",
    var fcmToken: String? = "fcm-refreshed",
    var roaming: Boolean = false,
    override val handlers: List<PushUrlHandler>? = null,
) : PushSdkClient {

    var logouts = 0

    override val appName: String = "TestApp"
    override val logger: PushSdkLogger? = null
    override val iconId: Int? = R.drawable.ic_icon_default
    override val iconColor: Int? = 0xFF0000FF.toInt()

    override fun provideIdToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        idToken?.let(onSuccess) ?: onError("no id token")

    override fun provideAccessToken(onSuccess: (String) -> Unit, error: (String) -> Unit) =
        accessToken?.let(onSuccess) ?: error("no access token")

    override fun refreshFcmToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        fcmToken?.let(onSuccess) ?: onError("no fcm token")

    override fun provideRoamingStatus(onSuccess: (Boolean) -> Unit, onError: (String) -> Unit) = onSuccess(roaming)

    /** The host's own video player, if it has one: a copy is handed out on each call. */
    var videoPlayerIntent: Intent? = null

    override fun provideVideoPlayerIntent(): Intent? = videoPlayerIntent?.let(::Intent)

    override fun handleLogout() {
        logouts++
    }
}
