/*
 * Runs the three remote workers under Robolectric against TestHost's backend. Tokens, notification
 * settings and a push callback are handed to their remote-worker entry points, and each test waits
 * until the backend has recorded them. Runs are looked up by tag, taken as the worker's class
 * name, and a healthy backend must see each worker run exactly once. A failing backend shows each
 * worker asks WorkManager for a retry. The last test clears the SDK's static graph and client, so
 * the remote worker service has to build the graph itself before a worker injects from it.
 */
package ru.telvolin.push.data.domain.workers

import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestClient
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.await
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.data.model.CachedToken
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.PushStatus
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.data.network.api.CallbackApi
import ru.telvolin.push.data.network.callback.AppCallback
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.di.SdkNetworkModule
import ru.telvolin.push.repository.AppInfoUseCaseImpl
import ru.telvolin.push.repository.PushCallbackUseCaseImpl
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkImpl
import ru.telvolin.push.utils.OneShotWorker
import java.util.UUID

/** Job L: the remote workers, run by WorkManager with the input their callers hand to WorkerHelper. */
@RunWith(RobolectricTestRunner::class)
class RemoteWorkersTest {

    private val client = TestClient()
    /**
     * Random per instance, so the checks can pick this test's records out of everything the
     * backend holds.
     */
    private val fcm = "fcm-${UUID.randomUUID()}"
    private val informId = "remote-${UUID.randomUUID()}"
    /**
     * A getter, so each use asks WorkManager for the instance current at that moment rather than
     * one captured when the class is built.
     */
    private val workManager get() = WorkManager.getInstance(TestHost.context)
    private val workers = listOf(TokensWorker::class.java, NotificationSettingsWorker::class.java, PushCallbackWorker::class.java)

    /**
     * Blocks on the returned future, and takes each worker's class name as its tag.
     */
    private fun runs(worker: Class<*>) = workManager.getWorkInfosByTag(worker.name).get()

    /** The callback use case as the SDK's graph builds it. */
    private fun callbacks() = PushCallbackUseCaseImpl(
        SdkNetworkModule().pushSdkEndPoint().create(CallbackApi::class.java),
        workManager, OneShotWorker(workManager), AppInfoUseCaseImpl(client),
    )

    /**
     * Only informId is looked for on the backend later; the other fields just fill the
     * AppCallback.
     */
    private fun sendCallback() = callbacks().sendPushCallbackWithRemoteWorker(
        AppCallback(informId, PushStatus.delivered, client.appName, "1.0a", "uid", "2.0.0.rc07a", "15"))

    /** Tokens stored as after a login and an FCM token, then each upload handed to its remote worker. */
    private fun uploadAll(sdk: PushSdkImpl) {
        sdk.tokensRepository.put(TokensBundle(CachedToken(fcm), CachedToken(TestHost.idToken()), clientAppName = client.appName))
        sdk.tokensRepository.uploadTokensWithRemoteWorker(client.appName, Platform.FCM)
        sdk.notificationSettingsRepository.uploadSettingsWithRemoteWorker()
        sendCallback()
    }

    @Test
    fun `the remote workers upload tokens, settings and callbacks, and delete the tokens`() {
        val sdk = TestHost.create(client) as PushSdkImpl
        uploadAll(sdk)

        // await polls until the condition holds or gives up. Each stored token set is a map from a
        // platform key such as "FCM" to a token.
        assertTrue(await { backend.tokens().values.any { it["FCM"] == fcm } })
        assertTrue(await { backend.settings().values.any { it.firebaseToken() == fcm } })
        assertTrue(await { backend.callbacks().any { it.informId() == informId } })
        // single() also requires each tag to have exactly one run, so a second enqueue of the same
        // upload fails the check.
        assertTrue(await { workers.all { runs(it).single().state == WorkInfo.State.SUCCEEDED } })

        // Deletion goes through its own remote worker, and the check passes once no stored token
        // set holds this FCM token.
        sdk.tokensRepository.deleteTokenWithRemoteWorker(client.appName)
        assertTrue(await { backend.tokens().values.none { it["FCM"] == fcm } })
    }

    @Test
    fun `each remote worker is retried while the backend fails`() {
        val sdk = TestHost.create(client) as PushSdkImpl
        // Inside failingBackend every backend call fails, so none of the three uploads can
        // succeed.
        TestHost.failingBackend {
            uploadAll(sdk)
            // a second attempt starts only after the first asked for a retry
            assertTrue(await { workers.all { runs(it).single().runAttemptCount >= 2 } })
            // The pending retries are cancelled while the backend still fails, so none of them
            // runs against the restored backend after the block.
            workers.forEach { workManager.cancelAllWorkByTag(it.name).result.get() }
        }
    }

    @Test
    fun `the remote worker service builds the graph its workers inject from`() {
        TestHost.create(client)
        // a remote process: PushSdk.create never ran there
        SdkInjector::class.java.getDeclaredField("sdkComponent").apply { isAccessible = true }.set(null, null)
        PushSdk.client = null

        // Creating the service is the only step left that can rebuild the graph before the
        // callback is sent.
        Robolectric.setupService(PushSdkRemoteWorkerService::class.java)
        sendCallback()

        // The callback reaching the backend shows the worker got its dependencies from the graph
        // the service built.
        assertTrue(await { backend.callbacks().any { it.informId() == informId } })
    }
}
