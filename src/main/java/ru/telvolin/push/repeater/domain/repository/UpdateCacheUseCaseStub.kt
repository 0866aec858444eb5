package ru.telvolin.push.repeater.domain.repository

import androidx.annotation.Keep

import ru.telvolin.push.data.model.NotificationData

/**
 * Storage-free variant for when push-on-top is disabled: nothing is saved or cleared.
 */
@Keep
internal class UpdateCacheUseCaseStub : UpdateCacheUseCase {

    override fun clear() = Unit

    override fun save(list: List<NotificationData>) = Unit
}
