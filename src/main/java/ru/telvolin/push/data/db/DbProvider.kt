package ru.telvolin.push.data.db

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.Keep

/**
 * Gives access to the notifications database.
 */
@Keep
interface DbProvider {

    /**
     * @return the writable database, or null when it cannot be opened.
     */
    fun provide(): SQLiteDatabase?
}
