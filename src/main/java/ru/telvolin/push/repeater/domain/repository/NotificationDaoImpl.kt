/*
 * Persists NotificationData in the SQLite table notifications, one row per notification holding
 * its id and JSON form, using the database handed out by DbProvider. Every method first calls
 * getDb and does nothing when it returns null, so reads then yield an empty list or zero. Writes
 * and deletes run inside a transaction that is committed only when no exception escapes. Failures
 * are reported through PushSdk.err instead of being thrown to the caller.
 */
package ru.telvolin.push.repeater.domain.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.annotation.Keep

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.telvolin.push.data.db.DbProvider
import ru.telvolin.push.data.model.NotificationData
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging

@Keep
internal class NotificationDaoImpl(
    private val dbProvider: DbProvider
) : NotificationDao {

    override fun getDb(): SQLiteDatabase? = dbProvider.provide()

    override fun write(data: List<NotificationData>) {
        Logging.d("NotificationDao.write")
        getDb()?.apply {
            beginTransaction()
            try {
                data.forEach {
                    insert(
                        "notifications",
                        null,
                        ContentValues().apply {
                            put("notification_id", it.id)
                            put("push", it.toJson().toString())
                        }
                    )
                }
                // Reached only if every insert succeeded; otherwise endTransaction rolls the whole
                // batch back, so in a list of three with a failing second row none are stored.
                setTransactionSuccessful()
            } catch (t: Throwable) {
                // An error with a null message is dropped without a log; either way the caller
                // gets no exception.
                t.message?.let { PushSdk.err(it) }
            } finally {
                endTransaction()
            }
        }
    }

    override fun clear(data: List<NotificationData>) {
        Logging.d("NotificationDao.clear")
        getDb()?.apply {
            beginTransaction()
            try {
                data.forEach {
                    // Matches rows by the string form of the id; ids not present in the table
                    // delete nothing.
                    delete("notifications", "notification_id = ?", arrayOf(it.id.toString()))
                }
                setTransactionSuccessful()
            } catch (t: Throwable) {
                t.message?.let { PushSdk.err(it) }
            } finally {
                endTransaction()
            }
        }
    }

    override fun clearAll() {
        Logging.d("NotificationDao.clearAll")
        getDb()?.apply {
            beginTransaction()
            try {
                // A null where-clause deletes every row of the table.
                delete("notifications", null, null)
                setTransactionSuccessful()
            } catch (t: Throwable) {
                t.message?.let { PushSdk.err(it) }
            } finally {
                endTransaction()
            }
        }
    }

    /**
     * The body runs synchronously on the caller's thread and resumes exactly once with whatever
     * was collected.
     */
    override suspend fun readAll(): List<NotificationData> = suspendCoroutine { continuation ->
        Logging.d("NotificationDao.readAll")
        val result = mutableListOf<NotificationData>()
        getDb()?.apply {
            beginTransaction()
            try {
                query("notifications", null, null, null, null, null, null).use { cursor ->
                    val index = cursor.getColumnIndex("push")
                    if (cursor.moveToFirst()) {
                        do {
                            val json = cursor.getString(index)
                            // If parsing throws midway, the catch below keeps the rows already
                            // added, so a partial list is returned.
                            result += NotificationData.fromJson(json)
                        } while (cursor.moveToNext())
                    }
                }
            } catch (t: Throwable) {
                t.message?.let { PushSdk.err(it) }
            } finally {
                endTransaction()
            }
        }
        continuation.resume(result)
    }

    override suspend fun count(): Int = suspendCoroutine { continuation ->
        Logging.d("NotificationDao.count")
        var result = 0
        getDb()?.apply {
            try {
                // Counts by opening a cursor over the full table; on failure the result stays 0.
                val cursor = query("notifications", null, null, null, null, null, null)
                result = cursor.count
                cursor.close()
            } catch (t: Throwable) {
                t.message?.let { PushSdk.err(it) }
            }
        }
        continuation.resume(result)
    }

    companion object {
        private const val TAG = "NotificationDao"
    }
}
