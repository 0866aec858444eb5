/*
 * Builds the repeat-notification objects. NotificationRepeater wraps the PushNotification from
 * SdkNotificationModule. The two use cases choose between a real implementation and a stub by
 * reading PushSdk.isPushOnTopEnabled each time a provider runs, so an instance already created
 * keeps its variant even if the flag later changes.
 */
package ru.telvolin.push.di

import androidx.annotation.Keep

import ru.telvolin.push.presentation.notification.presenter.NotificationContract
import ru.telvolin.push.repeater.NotificationRepeater
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCaseImpl
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCaseStub
import ru.telvolin.push.repeater.domain.repository.NotificationDao
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCaseImpl
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCaseStub
import ru.telvolin.push.sdk.PushSdk

@Keep
class SdkRepeaterModule {

    /**
     * The repeater is built whenever it is requested, regardless of the push-on-top flag.
     */
    fun providesNotificationRepeater(pushNotification: NotificationContract.PushNotification): NotificationRepeater = NotificationRepeater(pushNotification)

    // Stubs are used while push-on-top is disabled
    fun providesUpdateCacheUseCase(dao: NotificationDao): UpdateCacheUseCase {
        return if (PushSdk.isPushOnTopEnabled) UpdateCacheUseCaseImpl(dao) else UpdateCacheUseCaseStub()
    }

    fun providesMoveToTopUseCase(
        repeater: NotificationRepeater,
        dao: NotificationDao
    ): MoveToTopUseCase {
        // Both repeater and dao remain required parameters even though the stub uses neither, so
        // they must still be resolvable when the flag is off.
        return if (PushSdk.isPushOnTopEnabled) {
            MoveToTopUseCaseImpl(repeater, dao)
        } else {
            MoveToTopUseCaseStub()
        }
    }
}
