/*
 * Assembles the notification-settings repository. NotificationManagerCompat, token and uid
 * repositories, the settings API, a OneShotWorker, app info, preferences and WorkManager are
 * gathered into NotificationSettingsRepositoryImpl, which SdkNotificationModule later feeds to
 * CommandProcessor and the presenter.
 */
package ru.telvolin.push.di

import android.content.Context

import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager

import ru.telvolin.push.data.network.api.NotificationSettingsApi
import ru.telvolin.push.repository.AppInfoUseCase
import ru.telvolin.push.repository.settings.NotificationSettingsRepository
import ru.telvolin.push.repository.settings.NotificationSettingsRepositoryImpl
import ru.telvolin.push.repository.token.TokensRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.utils.OneShotWorker
import ru.telvolin.push.utils.PreferencesHelper

@Keep
internal class SdkSettingsModule {

    /**
     * NotificationManagerCompat.from wraps the system notification service for this context.
     */
    fun notificationManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    @Suppress("LongParameterList")
    fun notificationSettingsRepository(
        notificationManager: NotificationManagerCompat,
        tokensRepository: TokensRepository,
        api: NotificationSettingsApi,
        worker: OneShotWorker,
        appInfoUseCase: AppInfoUseCase,
        preferencesHelper: PreferencesHelper,
        workManager: WorkManager,
        uidRepository: UidRepository
    ): NotificationSettingsRepository {
        // The constructor order differs from the parameter order: uidRepository moves to third
        // position, right after tokensRepository. Keep this mapping in mind when either signature
        // changes.
        return NotificationSettingsRepositoryImpl(
            notificationManager, tokensRepository, uidRepository, api,
            worker, appInfoUseCase, preferencesHelper, workManager
        )
    }
}
