/*
 * Implements NotificationDao with no storage: getDb yields null, write and both clear methods do
 * nothing, readAll returns an empty list and count returns zero.
 */
package ru.telvolin.push.repeater.domain.repository

import android.database.sqlite.SQLiteDatabase

import androidx.annotation.Keep

import ru.telvolin.push.data.model.NotificationData

@Keep
internal class NotificationDaoStub : NotificationDao {
    override fun getDb(): SQLiteDatabase? = null

    override fun write(data: List<NotificationData>) = Unit

    override fun clear(data: List<NotificationData>) = Unit

    override fun clearAll() = Unit

    override suspend fun readAll(): List<NotificationData> = emptyList()

    override suspend fun count(): Int = 0
}
