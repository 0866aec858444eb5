/*
 * Checks PushSdk creation. TestHost.create() on the test's main thread must give a PushSdkImpl
 * whose injected members are all set. PushSdk.create called from a plain executor thread must fail
 * with a RuntimeException.
 */
package ru.telvolin.push.sdk

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestHost
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PushSdkCreateTest {

    @Test
    fun `create on the main thread builds the graph and returns PushSdkImpl`() {
        val sdk = TestHost.create()

        assertTrue(sdk is PushSdkImpl)
        val impl = sdk as PushSdkImpl
        // the graph's members are injected: reading an unset lateinit field would throw
        listOf(impl.uidRepository, impl.pushNotification, impl.tokensRepository, impl.pushSdkEventPublisher,
            impl.notificationSettingsRepository).forEach(::assertNotNull)
    }

    @Test
    fun `create off the main thread throws`() {
        val executor = Executors.newSingleThreadExecutor()
        // The failure is caught inside the task and returned as its value, so get() hands back the
        // Throwable instead of rethrowing it wrapped in an ExecutionException.
        val failure = executor.submit<Throwable?> {
            runCatching { PushSdk.create(ru.telvolin.push.TestClient()) }.exceptionOrNull()
        }.get()
        executor.shutdown()
        assertTrue(failure is RuntimeException)
    }
}
