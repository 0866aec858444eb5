package ru.telvolin.push.repeater.domain.repository;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.data.model.NotificationData;

@Keep
public interface NotificationDao {

    SQLiteDatabase getDb();

    void clear(@NotNull List<NotificationData> list);

    void clearAll();

    Object count(@NotNull Continuation<? super Integer> continuation);

    Object readAll(@NotNull Continuation<? super List<NotificationData>> continuation);

    void write(@NotNull List<NotificationData> list);

    @NotNull Companion COMPANION = Companion.INSTANCE;

    @NotNull String TABLE_NOTIFICATIONS = "notifications";
    @NotNull String COL_NOTIFICATION_ID = "notification_id";
    @NotNull String COL_PUSH = "push";
    /**
     * Schema: id is the autoincrement key, notification_id is an integer and push is a text
     * column. The column constants above must keep these exact names.
     */
    @NotNull String CMD_CREATE_V2 = "create table notifications " +
            "(id integer primary key autoincrement, " +
            "notification_id integer, " +
            "push text" +
            ");";

    /**
     * Mirrors the interface constants. COL_ID is private, so code outside refers to the id column
     * only through the create statement.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String TABLE_NOTIFICATIONS = "notifications";
        private static final String COL_ID = "id";
        public static final String COL_NOTIFICATION_ID = "notification_id";
        public static final String COL_PUSH = "push";
        public static final String CMD_CREATE_V2 = "create table notifications " +
                "(id integer primary key autoincrement, " +
                "notification_id integer, " +
                "push text" +
                ");";

        private Companion() {}
    }
}
