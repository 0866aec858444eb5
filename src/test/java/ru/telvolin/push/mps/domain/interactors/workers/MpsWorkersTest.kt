/*
 * Runs the MPS workers directly with TestListenableWorkerBuilder, outside WorkManager's
 * scheduling, and reads their effect from TestHost's backend. The periodic loader is started at
 * four local hours, and the fetch requests it sends are counted for each run. The ack worker is
 * run once against a failing backend and once with no ids. Both tests need TestHost.create first.
 * The first test turns on the global MPS flag and restores it, and the default time zone, in
 * finally.
 */
package ru.telvolin.push.mps.domain.interactors.workers

import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.sdk.PushSdk
import java.util.TimeZone
import java.util.UUID

/** The rules the MPS channel's workers rest on: the daytime window and the ack's retry. */
@RunWith(RobolectricTestRunner::class)
class MpsWorkersTest {

    private val context get() = TestHost.context

    @Test
    fun `the periodic load fetches from 7 to 22 only`() {
        TestHost.create()
        fun fetches() = backend.requests().count { it.startsWith("POST /v1/mps/message/fetch") }
        PushSdk.isMpsEnabled = true
        val zone = TimeZone.getDefault()
        try {
            // Pairs of local hour and expected fetch count. Hours 23 and 6 fall outside the
            // window. Hours 7 and 22 are its inclusive edges, each giving one fetch.
            listOf(23 to 0, 6 to 0, 7 to 1, 22 to 1).forEach { (hour, fetched) ->
                TestHost.localHour(hour)
                // Counting the difference keeps requests already in the log from counting.
                val before = fetches()
                val result = TestListenableWorkerBuilder<PeriodicMpsMessagesWorker>(context).build().startWork().get()
                // The worker reports success whether or not it fetched, so only the request count
                // tells the hours apart.
                assertEquals(Result.success(), result)
                assertEquals("fetches at $hour", fetched, fetches() - before)
            }
        } finally {
            // Both globals are restored even when an assertion fails, so later tests see neither
            // the flag nor the shifted zone.
            PushSdk.isMpsEnabled = false
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun `an ack is retried while the backend fails, and fails without message ids`() {
        TestHost.create()
        fun ack(vararg ids: String) = TestListenableWorkerBuilder<OneTimeAckMessagesWorker>(context)
            .setInputData(workDataOf(
                OneTimeAckMessagesWorker.KEY_MESSAGES_IDS to arrayOf(*ids),
                OneTimeAckMessagesWorker.KEY_MPS_TOKEN to "mps-${UUID.randomUUID()}",
            ))
            .build().startWork().get()

        // failingBackend returns the block's value, here the worker's Result, and a failed ack
        // call yields retry.
        assertEquals(Result.retry(), TestHost.failingBackend { ack("m1") })
        // An empty id array yields failure rather than retry, so WorkManager would not run it
        // again.
        assertEquals(Result.failure(), ack())
    }
}
