/*
 * Checks that an on-top push is cached by NotificationDaoImpl once shown, and is re-posted by each
 * trigger: the alarm, the unique periodic worker, the screen-on broadcast and a boot. setUp grants
 * the permission, puts the local hour at noon, creates the table and only then the SDK; tearDown
 * restores the zone and closes the database. A re-post is detected by object identity in the
 * shadow manager. The end of re-posting is detected by the cached row disappearing once the
 * notification is gone or its date plus lifetime has passed. The last tests write rows directly
 * and call OnTopPeriodicWorker's doWork to check the hour window and the expiry rules.
 */
package ru.telvolin.push.repeater

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import ru.telvolin.push.data.db.DbProviderImpl
import ru.telvolin.push.data.model.NotificationData
import ru.telvolin.push.repeater.domain.repository.NotificationDaoImpl
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.millisToPushDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Job J: an on-top push is cached when shown, and each trigger re-posts it while it is shown and
 * unexpired, between 8 and 21 o'clock. The device clock is set through the default time zone,
 * which is where the SDK reads the hour.
 */
@RunWith(RobolectricTestRunner::class)
class PushOnTopTest {

    private val app get() = TestHost.context as Application
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * A single lazily made helper, shared by the dao and by tearDown, which closes it.
     */
    private val db by lazy { DbProviderImpl(app) }
    private val dao by lazy { NotificationDaoImpl(db) }
    /**
     * Captured when the instance is built, before localHour moves the default zone, and restored
     * in tearDown.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var sdk: PushSdk

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Noon lies inside the 8 to 21 window, so the triggers in these tests re-post.
        TestHost.localHour(12)
        // the test's own helper makes the table first: two helpers creating it at once, one fails
        db.provide()
        sdk = TestHost.create()
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        db.close()
    }

    private fun cached() = runBlocking { dao.readAll() }

    /** Delivers an on-top push and waits until it is shown and cached; returns its notification. */
    private fun showOnTopPush(id: Int): Notification {
        // message_id becomes the cached row's id and the notification id that the checks below
        // look up.
        val push = Intent().putExtra("inform-id", "on-top-$id").putExtra("message_id", "$id").putExtra("title", "On top")
            .putExtra("text", "Still here").putExtra("url", "https://example.org/offer").putExtra("feature-flags", "1")
        assertTrue(sdk.onMessageReceived(push))
        // Waits for both the cached on-top row and the posted notification, whichever comes last.
        assertTrue(await { cached().any { it.id == id && it.isOnTop } && notifications.getNotification(id) != null })
        return notifications.getNotification(id)
    }

    /**
     * A re-post is recognised by a different Notification object under the same id, not by changed
     * content.
     */
    private fun reposted(id: Int, shown: Notification) =
        await { notifications.getNotification(id).let { it != null && it !== shown } }

    /** The host app's first activity goes to the background. */
    private fun firstPause() {
        // setup takes the activity to resumed, then pause sends the host to the background; this
        // is the point where the tests expect the alarm and the worker to be set.
        Robolectric.buildActivity(Activity::class.java).setup().pause()
    }

    /** Rewrites the cached row as if the push had come longer ago than its lifetime. */
    private fun expire(id: Int) {
        // The row is removed and written again instead of being changed in place. Its new date
        // lies one minute past its lifetime: a 1 h lifetime gives a date 1 h 1 min ago.
        val row = cached().first { it.id == id }
        dao.clear(listOf(row))
        dao.write(listOf(row.copy(date = millisToPushDate(System.currentTimeMillis() - row.lifetime - 60_000))))
    }

    /**
     * Calls doWork directly, outside WorkManager's scheduling, so constraints and delays play no
     * part.
     */
    private fun runWorker() = runBlocking { TestListenableWorkerBuilder<OnTopPeriodicWorker>(app).build().doWork() }

    /**
     * message_id becomes the row id, date is the push date string and lifetime is in milliseconds.
     */
    private fun row(id: Int, date: String, lifetime: Long) = NotificationData.fromJson(
        JSONObject().put("message_id", id).put("inform-id", "row-$id").put("title", "Row").put("text", "Cached")
            .put("url", "https://example.org/offer").put("date", date).put("lifetime", lifetime).put("feature-flags", 1).toString()
    )

    @Test
    fun `the alarm set at the first pause re-posts the push until it is dismissed`() {
        val shown = showOnTopPush(101)
        firstPause()
        // Exactly one alarm, repeating every 30 minutes.
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(TimeUnit.MINUTES.toMillis(30), alarm.interval)

        alarm.operation!!.send()
        assertTrue(reposted(101, shown))

        // With the notification gone, the next firing drops the row instead of re-posting.
        manager.cancel(101)
        alarm.operation!!.send()
        assertTrue(await { cached().none { it.id == 101 } })
    }

    @Test
    fun `the periodic worker enqueued at the first pause re-posts the push until it expires`() {
        val shown = showOnTopPush(102)
        firstPause()
        val workManager = WorkManager.getInstance(app)
        val name = "${app.packageName}_OnTopPeriodicWorker"
        // The worker is unique work named after the package, with a single entry and a 30 minute
        // period.
        val work = workManager.getWorkInfosForUniqueWork(name).get().single()
        assertEquals(TimeUnit.MINUTES.toMillis(30), work.periodicityInfo!!.repeatIntervalMillis)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!

        // The test driver lifts the constraints and the initial delay, so the first run happens
        // now.
        driver.setAllConstraintsMet(work.id)
        driver.setInitialDelayMet(work.id)
        assertTrue(reposted(102, shown))

        // Waiting for ENQUEUED again ensures the first run has ended before the row is expired, so
        // the next period runs against the expired row.
        assertTrue(await { workManager.getWorkInfosForUniqueWork(name).get().single().state == WorkInfo.State.ENQUEUED })
        expire(102)
        driver.setPeriodDelayMet(work.id)
        assertTrue(await { cached().none { it.id == 102 } })
    }

    @Test
    fun `screen on after the first pause re-posts the push until it expires`() {
        val shown = showOnTopPush(103)
        firstPause()

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(reposted(103, shown))

        expire(103)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(await { cached().none { it.id == 103 } })
    }

    @Test
    fun `a boot schedules the alarm and the worker again, and with nothing shown the cache is cleared`() {
        val shown = showOnTopPush(104)
        // After a boot, with no pause at all, the alarm is set again and the unique work holds one
        // entry rather than a duplicate.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(await { alarms.peekNextScheduledAlarm() != null })
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("${app.packageName}_OnTopPeriodicWorker").get().size)

        val alarm = alarms.peekNextScheduledAlarm()!!
        alarm.operation!!.send()
        assertTrue(reposted(104, shown))

        // With every notification cancelled, the next firing clears the whole cache.
        manager.cancelAll()
        alarm.operation!!.send()
        assertTrue(await { cached().isEmpty() })
    }

    @Test
    fun `logout clears the cache`() {
        showOnTopPush(105)
        sdk.onUserLogout()
        assertTrue(await { cached().isEmpty() })
    }

    @Test
    fun `pushes are moved to the top from 8 to 21 o'clock only`() {
        // with nothing shown, a run in the daytime clears the cache; at night it keeps it
        for ((hour, runs) in listOf(7 to false, 8 to true, 21 to true, 22 to false)) {
            // The row is unexpired (dated now, one hour to live) and no notification is shown for
            // it, so only the hour decides. Both ends, 8 and 21, count as daytime; 7 and 22 do
            // not. clearAll empties the table before the next hour.
            TestHost.localHour(hour)
            dao.write(listOf(row(106, millisToPushDate(), TimeUnit.HOURS.toMillis(1))))
            runWorker()
            assertEquals("at $hour:30", runs, cached().isEmpty())
            dao.clearAll()
        }
    }

    @Test
    fun `a push is re-posted only until its date plus lifetime, and one without a date never`() {
        val now = System.currentTimeMillis()
        val hour = TimeUnit.HOURS.toMillis(1)
        // half an hour ago, written in a zone three hours west of the device's
        val west = ZoneOffset.ofTotalSeconds(OffsetDateTime.now().offset.totalSeconds - 3 * 3600)
        // Worked cases. 107 is one hour old with two hours to live, so it stays. 108 is two hours
        // old with one hour to live, so it expired an hour ago. 109 has no date. 110 is half an
        // hour old with one hour to live only if the offset in its string is honoured; read as
        // device wall time, it would look three and a half hours old.
        val rows = listOf(
            row(107, millisToPushDate(now - hour), 2 * hour),
            row(108, millisToPushDate(now - 2 * hour), hour),
            row(109, "", 2 * hour),
            row(110, OffsetDateTime.now(west).minusMinutes(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")), hour),
        )
        dao.write(rows)
        // Each row gets a notification shown under its id, so the shown check passes for all of
        // them and only date and lifetime decide.
        val shown = rows.associate { row ->
            val notification = Notification.Builder(app, "ru.telvolin.push.sdk").setSmallIcon(android.R.drawable.ic_dialog_info).build()
            manager.notify(row.id, notification)
            row.id to notification
        }

        runWorker()
        // Only the kept rows remain; 107 is also checked for a fresh notification.
        assertEquals(listOf(107, 110), cached().map { it.id }.sorted())
        assertTrue(reposted(107, shown.getValue(107)))
    }
}
