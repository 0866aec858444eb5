package ru.telvolin.push.repeater.domain.repository

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import kotlinx.serialization.json.Json

import java.util.Calendar

import ru.telvolin.components.domain.model.PushType
import ru.telvolin.push.data.model.MessageType
import ru.telvolin.push.data.model.NotificationData
import ru.telvolin.push.repeater.NotificationRepeater
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.NotificationHelper
import ru.telvolin.push.utils.pushDateToMillis
import ru.telvolin.push.utils.extensions.resolvePushType

@Keep
internal class MoveToTopUseCaseImpl(
    private val repeater: NotificationRepeater,
    private val notificationDao: NotificationDao
) : MoveToTopUseCase {

    /**
     * Checks whether the push notification time has expired.
     * Notifications are displayed only to the end of their lifetime.
     *
     * @param message push notification in the form of [NotificationData]
     *
     * @return `true` if the time has not expired, otherwise `false`
     */

    private fun checkIsNotExpired(message: NotificationData): Boolean {
        // A push without a date counts as expired, so it is never repeated and its stored record
        // is deleted at the end of invoke.
        if (message.date.isEmpty()) {
            return false
        }
        val pushTime = pushDateToMillis(message.date)
        val validityPeriod = message.lifetime
        val currentTime = System.currentTimeMillis()
        // Lifetime is added directly to the parsed time, so it has to be in the same unit that
        // pushDateToMillis returns.
        val expirationTime = pushTime + validityPeriod
        // The comparison is strict, so at the exact expiration instant the push already counts as
        // expired.
        val isNotExpired = currentTime < expirationTime
        PushSdk.log("Push [${message.id}] ${if (isNotExpired) "is not expired" else "is expired"}")
        return isNotExpired
    }

    /**
     * `until` excludes the end, so daylight is hours 8 to 21 and 22:00 already counts as night.
     */
    private val daylightHours: LongRange
        get() = DAYLIGHT_TIME_START until DAYLIGHT_TIME_END

    /**
     * [true] - if now is a night time.
     */
    private fun isNightTime(): Boolean {
        // Calendar.getInstance uses the device's default time zone and locale.
        val systemTimeHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY].toLong()
        return systemTimeHour !in daylightHours
    }

    /**
     * Prepares [Intent] with the push message type and the resolved push type.
     *
     * @param context [Context] used to resolve the push type
     * @return [Intent]
     */
    private fun prepareIntent(context: Context, notificationData: NotificationData): Intent {
        val bundle = notificationData.toBundle()
        val pushType = bundle.resolvePushType(context)
        bundle.putSerializable(
            "KEY_MESSAGE_TYPE",
            MessageType.Push
        )
        // If the push type cannot be encoded, the "push_type" extra is left out and the intent is
        // still returned.
        runCatching {
            bundle.putString("push_type", Json.encodeToString(PushType.serializer(), pushType))
        }
        return Intent().apply { putExtras(bundle) }
    }

    override suspend fun invoke(context: Context) {
        Logging.d("MoveToTopUseCase.invoke")
        // Выход из алгоритма, если сейчас ночью
        if (isNightTime()) {
            return
        }

        val activeNotificationsIds = NotificationHelper.readActiveNotificationsIds(context)

        // Если на верхней панели нет никаких нотификашек, то просто очищаем базу
        if (activeNotificationsIds.isEmpty()) {
            notificationDao.clearAll()
            return
        }

        // Оставляем только нотификашки чей статус бар сейчас показывает
        val storedNotifications = notificationDao.readAll().associateBy {
            it.id
        }.toMutableMap()
        // Results follow the order of the active ids. Active notifications with no stored record
        // are skipped.
        val notifications = activeNotificationsIds.mapNotNull { activeNotificationId ->
            storedNotifications[activeNotificationId]
        }

        val validNotifications = notifications.filter { checkIsNotExpired(it) }

        // Removing each repeated record leaves only inactive or expired ones in the map, and those
        // are deleted below.
        validNotifications.forEach { notification ->
            storedNotifications.remove(notification.id)
            PushSdk.log("Push on top [${notification.id}]")
            repeater.repeat(prepareIntent(context, notification))
        }

        // Удаляем из базы все записи, которые не были подняты наверх
        notificationDao.clear(storedNotifications.values.toList())
    }

    /**
     * Unlike invoke, this skips the expiry check and the database and repeats every active
     * notification.
     */
    override fun invokeSync(context: Context) {
        if (!isNightTime()) {
            val activeNotifications = NotificationHelper.readActiveNotifications(context)
            activeNotifications.forEach { activeNotification ->
                repeater.repeat(activeNotification)
            }
        }
    }

    companion object {
        private const val TAG = "MoveToTopUseCase"

        private const val LIFE_TIME_HOURS = 6L
        private const val DAYLIGHT_TIME_START = 8L
        private const val DAYLIGHT_TIME_END = 22L
    }
}
