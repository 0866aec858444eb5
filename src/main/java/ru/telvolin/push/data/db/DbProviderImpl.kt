package ru.telvolin.push.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.annotation.Keep
import ru.telvolin.push.sdk.PushSdk

/**
 * Предоставляет доступ к базе данных уведомлений
 *
 * @param context - контекст приложения
 */
@Keep
internal class DbProviderImpl(
    context: Context
) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION), DbProvider {

    /**
     * Создает необходимые таблицы в базе
     *
     * @param db - ссылка на базу
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("create table $NOTIFICATION_TABLE ($_ID integer primary key autoincrement, $KEY_NOTIFICATION_ID integer, $KEY_PUSH text);")
    }

    /**
     * Обновляет таблицу базы при обновлении
     *
     * @param db         - ссылка на базу
     * @param oldVersion - старая версия таблицы
     * @param newVersion - новая версия таблицы
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // первое обновление до версии 2
        if (oldVersion == 1 && newVersion == 2) {
            // Going from 1 to 2 drops the table, so stored rows are lost. Any other version pair
            // leaves the schema as it is.
            db?.execSQL("DROP TABLE $NOTIFICATION_TABLE;")
            db?.execSQL("create table $NOTIFICATION_TABLE ($_ID integer primary key autoincrement, $KEY_NOTIFICATION_ID integer, $KEY_PUSH text);")
        }
    }

    /**
     * Returns null instead of throwing when the database cannot be opened. The error is logged
     * only when it has a message.
     */
    public override fun provide(): SQLiteDatabase? {
        val result = runCatching { writableDatabase }
        result.onFailure {
            it.message?.let { message ->
                PushSdk.err(message)
            }
        }
        return result.getOrNull()
    }
}

// service
private const val DB_NAME = "ru.telvolin.push.db"
/**
 * Raising this triggers onUpgrade, which handles only the step from 1 to 2.
 */
private const val DB_VERSION = 2
private const val _ID = "id"

private const val KEY_NOTIFICATION_ID = "notification_id"
private const val KEY_PUSH = "push"
private const val NOTIFICATION_TABLE = "notifications"
