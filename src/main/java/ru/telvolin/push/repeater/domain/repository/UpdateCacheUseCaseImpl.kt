package ru.telvolin.push.repeater.domain.repository

import androidx.annotation.Keep

import ru.telvolin.push.data.model.NotificationData

/**
 * Keeps the pushes that may be moved to the top in the notifications database.
 */
@Keep
internal class UpdateCacheUseCaseImpl(
    private val notificationDao: NotificationDao
) : UpdateCacheUseCase {

    override fun clear() {
        notificationDao.clearAll()
    }

    override fun save(list: List<NotificationData>) {
        notificationDao.write(list)
    }
}
