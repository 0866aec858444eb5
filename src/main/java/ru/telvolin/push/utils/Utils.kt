package ru.telvolin.push.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * XXX writes the offset as +03:00, or Z at zero offset.
 */
private val pushDateFormat = "yyyy-MM-dd'T'HH:mm:ssXXX"
/**
 * Read once when the file is loaded.
 */
private val isAtLeastAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/**
 * Проверка текущего потока сообщений
 */
internal fun checkRunningOnMainThread(): Boolean =
    Looper.getMainLooper().thread == Thread.currentThread()

/**
 * Сбор интента для эмуляции полученного push сообщения
 */
fun emulatePushIntent(withVideo: Boolean = Random.nextBoolean()): Intent {
    val mockUrlList = listOf(
        "https://lk.provider.example", "https://profile.provider.example",
        "https://app.provider.example", "https://city.provider.example"
    )
    val payload = Bundle()
    payload.putString("message_id", UUID.randomUUID().toString())
    payload.putString("msisdn", "70000000000")
    payload.putString("url", mockUrlList.random())
    payload.putString("date", millisToPushDate())
    // The upper bound is exclusive, so the value lies in 1,000,000..99,999,999.
    payload.putString("from", Random.nextLong(1_000_000L, 100_000_000L).toString())
    payload.putString("title", "Тестовый пуш SDK")
    payload.putString("text", "Нажмите это уведомление")
    payload.putString("attachment-url", "https://placebear.com/200/300")
    payload.putString("inform-id", Random.nextLong(1_000_000L, 100_000_000L).toString())
    payload.putString("unread_count", "1")
    if (withVideo) {
        payload.putString("video-attachment-url",
            "https://bitdash-a.akamaihd.net/content/MI201109210084_1/m3u8s/f08e80da-bf1d-4e3d-8899-f0f6155f6efa.m3u8")
    }
    return Intent().apply { putExtras(payload) }
}

/**
 * Сбор интента для эмуляции полученного silent push сообщения
 */
internal fun emulateSilentPushIntent(): Intent {
    // Without video, so the silent variant never carries video-attachment-url.
    val pushPayload = emulatePushIntent(false)
    pushPayload.putExtra("ums-app-command", "silent_push_command")
    pushPayload.putExtra("ums-data", "silent_push_data")
    return pushPayload
}

/**
 * Добавление флага FLAG_IMMUTABLE к переданным флагам
 */
internal fun Int.flagsCompat(): Int {
    var flags = this
    // Added on every call whatever the API level. For example, FLAG_UPDATE_CURRENT (0x08000000)
    // gives 0x0C000000.
    flags = flags or PendingIntent.FLAG_IMMUTABLE
    return flags
}

/**
 * Текущий дата/время по стандарту ISO 8601
 */
@Suppress("SpellCheckingInspection")
@SuppressLint("SimpleDateFormat")
fun getCurrentTimeIso8601(): String {
    // 'Z' is quoted, so it is printed as a letter, and the time is written in UTC to match it.
    // SSS writes milliseconds in three digits: 7 ms gives "007".
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
    return sdf.format(Date())
}

/**
 * Время в формате для логов
 */
fun Date.getTimeLog(): String {
    // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
    val timeFormat = SimpleDateFormat("HH:mm:ss.SSS")
    return timeFormat.format(this)
}

@Suppress("RedundantExplicitType")
fun getUniqueRequestCode(): Int {
    return try {
        // The 8 nanoTime bytes are hashed into a name-based UUID, then folded to an Int. The
        // result may be negative, and two calls may collide.
        val uniqueId: UUID = System.nanoTime().longToBytes().let { UUID.nameUUIDFromBytes(it) }
        uniqueId.hashCode()
    } catch (MD5Exc: Exception) {
        // Fallback range is 1..99,999,999.
        Random.nextInt(1, 100000000)
    }
}

/**
 * Проверить, если текущая версия Android >= S. Если нет, возвращать false
 */
fun isAtLeastAndroid12(): Boolean = isAtLeastAndroid12

/**
 * Конвертировать из Long в ByteArray
 */
fun Long.longToBytes(): ByteArray {
    // ByteBuffer is big-endian by default, so 1L becomes [0,0,0,0,0,0,0,1].
    val buffer = ByteBuffer.allocate(Long.SIZE_BYTES)
    buffer.putLong(this)
    return buffer.array()
}

fun millisToPushDate(millis: Long = System.currentTimeMillis()): String {
    val sdf = SimpleDateFormat(pushDateFormat, Locale.getDefault())
    return sdf.format(Date(millis))
}

fun pushDateToMillis(rawDate: String): Long {
    val format = DateTimeFormatter.ofPattern(pushDateFormat)
    // The parsed offset is kept: "12:00:00+00:00" gives 12:00 UTC in any device zone.
    val dateTime = OffsetDateTime.parse(rawDate, format)
    val instant = dateTime.toInstant()
    return instant.toEpochMilli()
}

@Suppress("DEPRECATION")
internal fun runOnUiThread(op: () -> Unit) {
    // On the main thread op runs at once, before this returns. Elsewhere it is launched later in a
    // new scope that is never cancelled.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        op()
    } else {
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            op()
        }
    }
}
