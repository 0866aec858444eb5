/*
 * Checks NotificationDaoImpl against a real SQLite database opened through DbProviderImpl on the
 * Robolectric context. Rows written in one batch come back whole and in order, and the count
 * matches. clear removes every row that shares a notification id, and clearAll empties the table.
 * The DAO works on the provider built with it, and the @After hook closes that database so the
 * next test opens it again.
 */
package ru.telvolin.push.repeater.domain.repository

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.db.DbProviderImpl
import ru.telvolin.push.data.model.NotificationData

@RunWith(RobolectricTestRunner::class)
class NotificationDaoTest {

    private val db = DbProviderImpl(TestHost.context)
    private val dao = NotificationDaoImpl(db)

    @After
    fun close() = db.close()

    private fun data(id: Int) = NotificationData(
        id = id, informId = "inform-$id", msisdn = "7999", url = "https://example.org/$id", title = "Title $id",
        titleOpen = "Open title", text = "Text", textOpen = "Open text", attachmentUrl = "https://example.org/a.png",
        videoUrl = "", iconUrl = "https://example.org/i.png", gtmDesc = "gtm", hasProfile = true,
        date = "2024-05-01T12:00:00+03:00", lifetime = 3_600_000L, isOriginal = true, featureFlags = 1,
    )

    @Test
    fun `rows are written to the SDK database, read back whole, and deleted by notification id`() {
        // Two rows share id 2 but differ in title. readAll must return both, so writing keeps
        // duplicates rather than replacing them. clear with one of them must remove both, so it
        // matches on id alone.
        val rows = listOf(data(1), data(2), data(2).copy(title = "again"))
        dao.write(rows)

        // databaseList() lists only files that exist on disk, so this shows the write created the
        // named database.
        assertTrue(TestHost.context.databaseList().contains("ru.telvolin.push.db"))
        assertEquals(rows, runBlocking { dao.readAll() })
        assertEquals(3, runBlocking { dao.count() })

        dao.clear(listOf(data(2)))
        assertEquals(listOf(data(1)), runBlocking { dao.readAll() })

        dao.clearAll()
        assertEquals(0, runBlocking { dao.count() })
    }
}
