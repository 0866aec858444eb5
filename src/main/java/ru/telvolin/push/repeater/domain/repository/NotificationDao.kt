package ru.telvolin.push.repeater.domain.repository

import android.database.sqlite.SQLiteDatabase

import androidx.annotation.Keep

import ru.telvolin.push.data.model.NotificationData

@Keep
interface NotificationDao {

    fun getDb(): SQLiteDatabase?

    fun clear(data: List<NotificationData>)

    fun clearAll()

    suspend fun count(): Int

    suspend fun readAll(): List<NotificationData>

    fun write(data: List<NotificationData>)

    /**
     * The table, its columns and its create statement. COL_ID is private, so code outside refers to
     * the id column only through the create statement.
     */
    companion object {
        const val TABLE_NOTIFICATIONS = "notifications"
        private const val COL_ID = "id"
        const val COL_NOTIFICATION_ID = "notification_id"
        const val COL_PUSH = "push"
        /**
         * Schema: id is the autoincrement key, notification_id is an integer and push is a text
         * column. The column constants above must keep these exact names.
         */
        const val CMD_CREATE_V2 = "create table notifications " +
                "(id integer primary key autoincrement, " +
                "notification_id integer, " +
                "push text" +
                ");"
    }
}
