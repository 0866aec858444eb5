/*
 * Runs the MPS channel end to end under Robolectric. A host-style MpsMessagingService subclass is
 * bound in place of the SDK's service and forwards every token and message to the PushSdk it is
 * given. Before each test the process-wide MpsMessaging instance is cleared, the local hour is set
 * to noon and notification permission is granted. The flag and time zone are restored afterwards.
 * One test follows a token from the backend to the service, then a queued message through the
 * periodic load to a posted notification and an ack. The other follows a token request that fails
 * until the backend recovers.
 */
package ru.telvolin.push.mps.service.core

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.await
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.mps.service.messaging.MpsMessagingService
import ru.telvolin.push.sdk.PushSdk
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Job K: the MPS channel, with its flag on. */
@RunWith(RobolectricTestRunner::class)
class MpsMessagingTest {

    /** The host app's MPS service: it hands what it gets to the SDK, as the service's KDoc asks. */
    class HostMpsService : MpsMessagingService() {
        /**
         * Set by each test after TestHost.create; a callback arriving before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sdk: PushSdk
        /**
         * Thread-safe lists, since the service's callbacks can arrive off the test thread while
         * await reads them.
         */
        val tokens = CopyOnWriteArrayList<String>()
        val messages = CopyOnWriteArrayList<Intent>()

        override fun onNewToken(token: String) {
            tokens += token
            sdk.onNewMpsToken(token)
        }

        override fun onMessageReceived(intent: Intent) {
            messages += intent
            sdk.onMessageReceived(intent)
        }
    }

    private val context get() = TestHost.context
    private lateinit var service: HostMpsService
    private lateinit var timeZone: TimeZone

    @Before
    fun mpsOn() {
        PushSdk.isMpsEnabled = true
        // One MpsMessaging per process: each test starts the channel as a fresh process would.
        MpsMessaging::class.java.getDeclaredField("mpsMessaging").apply { isAccessible = true }.set(null, null)
        // the periodic load runs in the daytime only
        timeZone = TestHost.localHour(12)
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service = Robolectric.setupService(HostMpsService::class.java)
        // Binding to the SDK's MpsMessagingService component now returns this subclass's binder,
        // so the SDK talks to the host's service.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, MpsMessagingService::class.java), service.onBind(Intent()))
    }

    @After
    fun mpsOff() {
        PushSdk.isMpsEnabled = false
        TimeZone.setDefault(timeZone)
    }

    /**
     * The SDK's work is enqueued as unique work under the companion's names; this returns the runs
     * under one name.
     */
    private fun work(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()

    @Test
    fun `the SDK gets an MPS token, and a message queued for it is fetched, posted and acked`() {
        service.sdk = TestHost.create()
        // The token arrives after create, through onNewToken.
        assertTrue(await { service.tokens.isNotEmpty() })
        val token = service.tokens.single()
        val mps = MpsMessaging.getInstance()
        // The backend keeps tokens per installation id, and the map under this installation must
        // hold exactly this token.
        assertEquals(token, backend.mpsTokens()[mps.installationId]?.values?.single())
        val asked = CopyOnWriteArrayList<String>()
        mps.getToken(object : MpsMessaging.Callback {
            override fun onSuccess(result: String) { asked += result }
            override fun onError(message: String) { asked += "error: $message" }
        })
        // Exactly one callback came, a success with the same token, so asking again issues no new
        // token.
        assertTrue(await { asked == listOf(token) })

        val informId = "mps-${UUID.randomUUID()}"
        // queueMpsMessage returns the message id the ack is checked for below.
        val id = backend.queueMpsMessage(token, mapOf("inform-id" to informId, "title" to "Hi", "text" to "From MPS"))
        // scheduled once the first start's initialization is done
        assertTrue(await { work(PERIODIC).isNotEmpty() })
        val periodic = work(PERIODIC).single()
        // The periodic work has an initial delay; marking it met makes the load run now instead of
        // after the delay.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(periodic.id)

        assertTrue(await { service.messages.any { it.getStringExtra("inform-id") == informId } })
        // Some ack request must carry the queued message id.
        assertTrue(await { backend.requests().any { it.startsWith("POST /v1/mps/message/ack") && it.contains(id) } })
        // After the ack, the backend holds nothing more for this token.
        assertTrue(backend.mpsMessages(token).isEmpty())
        val manager = context.getSystemService(NotificationManager::class.java)
        // The posted title carries the prefix that the payload's intent adds.
        assertTrue(await {
            shadowOf(manager).allNotifications.any { it.extras.getCharSequence("android.title") == "MPS: Hi" }
        })
    }

    @Test
    fun `a failed token request is retried until it gets a token`() {
        TestHost.failingBackend {
            service.sdk = TestHost.create()
            // The init work is enqueued by create, and its delay is skipped the same way as the
            // periodic load's.
            assertTrue(await { work(INIT).isNotEmpty() })
            WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work(INIT).single().id)
            // a second attempt starts only after the first asked for a retry
            assertTrue(await { work(INIT).single().runAttemptCount >= 2 })
            // While every attempt fails, no token reaches the service.
            assertTrue(service.tokens.isEmpty())
        }
        // Once failingBackend returns, a later attempt gets the token; exactly one installation
        // with exactly one token is stored.
        assertTrue(await { service.tokens.isNotEmpty() })
        assertEquals(service.tokens.single(), backend.mpsTokens().values.single().values.single())
    }

    private companion object {
        /**
         * These must match the SDK's unique work names exactly, or work() finds nothing and the
         * awaits time out.
         */
        const val INIT = "ru.telvolin.push.WORK_NAME_MPS_INIT"
        const val PERIODIC = "ru.telvolin.push.WORK_NAME_MPS_PERIODIC_LOAD"
    }
}
