/*
 * Drives token handling end to end against the stub PushBackend. It covers FCM, HMS and MPS
 * tokens, login, logout and onTokensReady, a duplicate token, an expired id token, and a retry
 * while the backend is unreachable. Assertions poll the backend's recorded tokens and requests
 * with TestHost.await. Negative checks pause with await(ms) { false } and then assert that nothing
 * arrived. Each token gets a random suffix so that state left by other tests never matches. The
 * last test runs OneShotWorker.Worker by hand to show that a queued operation survives a failed or
 * cancelled run.
 */
package ru.telvolin.push.sdk

import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestClient
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.await
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.data.db.DbProviderImpl
import ru.telvolin.push.utils.OneShotWorker
import stubs.backend.PushBackend
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** Jobs C and D: tokens, login and logout reach the backend. */
@RunWith(RobolectricTestRunner::class)
class PushSdkTokensTest {

    private fun unique(prefix: String) = "$prefix-${UUID.randomUUID()}"

    /**
     * Searches every installation's saved tokens for the platform key, so a token counts as saved
     * under whichever installation it landed.
     */
    private fun saved(platform: String, token: String) =
        backend.tokens().values.any { it[platform] == token }

    /**
     * Counts matching request lines rather than distinct tokens, so a repeated upload of the same
     * token raises the number.
     */
    private fun saveRequests(token: String) =
        backend.requests().count { it.startsWith("POST /v1/token/save") && it.contains(token) }

    @Test
    fun `a new FCM token is uploaded with the installation and the notification settings`() {
        val sdk = TestHost.create()
        val token = unique("fcm")
        sdk.onUserLogin(TestHost.idToken())
        sdk.onNewFirebaseToken(token)

        assertTrue(await { saved("FCM", token) })
        // The backend keys tokens by installation id. That same id must then appear among the
        // installations and in the settings upload.
        val installation = backend.tokens().entries.first { it.value["FCM"] == token }.key
        assertTrue(await { backend.installations().containsKey(installation) })
        assertTrue(await { backend.settings()[installation]?.firebaseToken() == token })
    }

    @Test
    fun `HMS and MPS tokens are uploaded for their platforms`() {
        val sdk = TestHost.create()
        val hms = unique("hms")
        val mps = unique("mps")
        sdk.onUserLogin(TestHost.idToken())
        sdk.onNewHmsToken(hms)
        sdk.onNewMpsToken(mps)

        assertTrue(await { saved("HMS", hms) && saved("MPS", mps) })
    }

    @Test
    fun `login uploads the tokens received before it, logout deletes them and tells the client`() {
        val client = TestClient()
        val sdk = TestHost.create(client)
        val token = unique("fcm")
        sdk.onNewFirebaseToken(token)
        // No user has logged in yet, so the token must wait. An await whose condition is always
        // false works as a one-second pause.
        await(1000) { false }
        assertFalse(saved("FCM", token))

        sdk.onUserLogin(TestHost.idToken())
        assertTrue(await { saved("FCM", token) })

        // opened before the SDK's logout makes the table: two helpers creating it at once, one fails
        val db = DbProviderImpl(TestHost.context).provide()!!
        sdk.onUserLogout()
        assertTrue(await { !saved("FCM", token) })
        // client.logouts counts the SDK's calls back to the client, so 1 means the logout was
        // reported exactly once.
        assertEquals(1, client.logouts)
        // The logout also empties the notifications table.
        val rows = db.rawQuery("SELECT * FROM notifications", null)
        assertEquals(0, rows.count)
        rows.close()
    }

    @Test
    fun `tokens ready asks the client for its id token and logs in`() {
        val sdk = TestHost.create()
        val token = unique("fcm")
        sdk.onNewFirebaseToken(token)
        // There is no onUserLogin here: onTokensReady must get the id token from the client and
        // log in by itself.
        sdk.onTokensReady()

        assertTrue(await { saved("FCM", token) })
    }

    @Test
    fun `a duplicate of an uploaded token is dropped`() {
        val sdk = TestHost.create()
        val token = unique("fcm")
        sdk.onUserLogin(TestHost.idToken())
        sdk.onNewFirebaseToken(token)
        // the SDK marks the token uploaded once the backend has answered
        assertTrue(await { (sdk as PushSdkImpl).tokensRepository.get()?.fcmToken?.isUploaded == true })
        // The count taken after the first upload is the baseline that the duplicate must not
        // raise.
        val sent = saveRequests(token)

        sdk.onNewFirebaseToken(token)
        await(1000) { false }
        assertEquals(sent, saveRequests(token))
    }

    @Test
    fun `nothing is uploaded with an expired id token`() {
        val sdk = TestHost.create()
        val token = unique("fcm")
        // within the five minutes the SDK keeps as a margin
        sdk.onUserLogin(TestHost.idToken(expiresInSeconds = 120))
        // An id token with 120 seconds left falls inside that margin and counts as expired, so no
        // save request may be made.
        sdk.onNewFirebaseToken(token)

        await(1500) { false }
        assertEquals(0, saveRequests(token))
    }

    @Test
    fun `a token upload that fails to connect is retried`() {
        val sdk = TestHost.create()
        val token = unique("fcm")
        // the token's settings go up first: then the login's token upload is the only work queued
        // while the backend is down (another work could take it from the shared queue and retry it)
        sdk.onNewFirebaseToken(token)
        assertTrue(await {
            backend.settings().values.any { it.firebaseToken() == token } && TestHost.workDone(OneShotWorker.WORKER_TAG_SETTINGS)
        })
        // The port is kept so that the backend restarted in finally listens at the base URL the
        // SDK already uses.
        val port = URI(backend.baseUrl()).port
        backend.stop()
        try {
            sdk.onUserLogin(TestHost.idToken())
            // a second attempt starts only after the first asked for a retry
            assertTrue(await {
                // A runAttemptCount of 2 or more means the first attempt ended in a retry and
                // WorkManager ran the work again.
                WorkManager.getInstance(TestHost.context).getWorkInfosByTag(OneShotWorker.WORKER_TAG_TOKENS).get().any { it.runAttemptCount >= 2 }
            })
        } finally {
            // The backend is restarted in finally, so it is back up even when the wait above
            // fails.
            TestHost.backend = PushBackend.start(port)
        }
        // After a longer wait than the default, the retried work reaches the restarted backend and
        // the token is saved.
        assertTrue(await(8000) { saved("FCM", token) })
    }

    @Test
    fun `OneShotWorker keeps a token operation that another work's run fails, and the operation of a stopped work`() {
        // The worker is driven by hand: each runWork() builds a fresh Worker and calls doWork
        // directly.
        TestHost.prepare()
        val worker = OneShotWorker(WorkManager.getInstance(TestHost.context))
        fun runWork() = TestListenableWorkerBuilder<OneShotWorker.Worker>(TestHost.context).build()
        val uploads = AtomicInteger()
        // The operation throws only on its first run, so the first run fails and any later run
        // succeeds.
        worker.enqueue(arrayOf(OneShotWorker.WORKER_TAG_TOKENS)) { if (uploads.incrementAndGet() == 1) throw IOException("offline") }
        // a work without the tokens tag runs the shared queue's head
        assertEquals(ListenableWorker.Result.retry(), runBlocking { runWork().doWork() })
        // The failed run left the operation queued, so the second run executes it again and
        // uploads reaches 2.
        assertEquals(ListenableWorker.Result.success(), runBlocking { runWork().doWork() })
        assertEquals(2, uploads.get())

        val runs = AtomicInteger()
        // This operation suspends forever on its first run, so that run can end only by
        // cancellation.
        worker.enqueue { if (runs.incrementAndGet() == 1) awaitCancellation() }
        val stopped = GlobalScope.launch { runWork().doWork() }
        runBlocking {
            // The test waits until the operation has started before cancelling, so the cancel
            // lands in the middle of the run.
            withTimeout(5000) { while (runs.get() == 0) delay(10) }
            stopped.cancelAndJoin()
        }
        // The cancelled run left the operation queued, so a fresh run completes it and runs
        // reaches 2.
        assertEquals(ListenableWorker.Result.success(), runBlocking { runWork().doWork() })
        assertEquals(2, runs.get())
    }
}
