/*
 * Wires the notification pipeline from network and image loading up to the visible notification.
 * PushCallbackUseCase, LoadImageUseCase, UidRepository and AppInfoUseCase combine into a
 * NotificationInteractor. That interactor, together with settings, contacts, token, command and
 * cache objects, forms the presenter. PushNotificationImpl then takes the presenter and a
 * PushIntentHandler. SdkRepeaterModule builds its NotificationRepeater on top of that
 * PushNotification, so this chain has to be resolvable before the repeater can exist.
 */
package ru.telvolin.push.di

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep
import androidx.work.WorkManager

import ru.telvolin.components.domain.image.HttpImageLoader
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.domain.image.ResourceImageLoader
import ru.telvolin.components.web.browser.BrowserLauncher
import ru.telvolin.components.web.browser.BrowserLauncherImpl
import ru.telvolin.push.R
import ru.telvolin.push.data.domain.CommandProcessor
import ru.telvolin.push.data.domain.CommandProcessorImpl
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.data.domain.NotificationInteractorImpl
import ru.telvolin.push.data.domain.TokensInteractor
import ru.telvolin.push.data.network.api.CallbackApi
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.presentation.notification.handler.PushIntentHandler
import ru.telvolin.push.presentation.notification.handler.PushIntentHandlerImpl
import ru.telvolin.push.presentation.notification.presenter.NotificationContract
import ru.telvolin.push.presentation.notification.presenter.NotificationPresenterImpl
import ru.telvolin.push.presentation.notification.view.PushNotificationImpl
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase
import ru.telvolin.push.repository.AppInfoUseCase
import ru.telvolin.push.repository.AppInfoUseCaseImpl
import ru.telvolin.push.repository.LoadImageUseCase
import ru.telvolin.push.repository.LoadImageUseCaseImpl
import ru.telvolin.push.repository.PushCallbackUseCase
import ru.telvolin.push.repository.PushCallbackUseCaseImpl
import ru.telvolin.push.repository.contacts.ContactsRepository
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCase
import ru.telvolin.push.repository.settings.NotificationSettingsRepository
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.utils.OneShotWorker

@Keep
internal class SdkNotificationModule {

    /**
     * The preference file name comes from a string resource instead of a literal.
     */
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.getString(R.string.file_sdk_preferences), Context.MODE_PRIVATE)
    }

    /**
     * WorkManager.getInstance returns the process-wide instance, so the callback use case, the Mps
     * repository and the settings repository all schedule work on the same queue.
     */
    fun providesWorkManager(context: Context): WorkManager {
        return WorkManager.getInstance(context)
    }

    /**
     * Callback sending gets both a WorkManager and a OneShotWorker, along with AppInfoUseCase for
     * app details.
     */
    fun pushCallbackUseCase(
        api: CallbackApi,
        workManager: WorkManager,
        oneShotWorker: OneShotWorker,
        appInfoUseCase: AppInfoUseCase
    ): PushCallbackUseCase =
        PushCallbackUseCaseImpl(api, workManager, oneShotWorker, appInfoUseCase)

    fun loadImageUseCase(context: Context, imageLoader: ImageLoader): LoadImageUseCase {
        // Builds a two-element list with the injected loader first and a ResourceImageLoader
        // second, and the order is kept as given.
        val imageLoaders = listOf(imageLoader, ResourceImageLoader(context))
        return LoadImageUseCaseImpl(imageLoaders)
    }

    /**
     * This loader is the one that becomes the first entry of the list in loadImageUseCase.
     */
    fun imageLoader(context: Context): ImageLoader = HttpImageLoader(context)

    fun appInfoUseCase(pushSdkClient: PushSdkClient): AppInfoUseCase = AppInfoUseCaseImpl(pushSdkClient)

    @Suppress("LongParameterList")
    fun notificationInteractor(
        pushCallbackUseCase: PushCallbackUseCase,
        uidRepository: UidRepository,
        loadImageUseCase: LoadImageUseCase,
        appInfoUseCase: AppInfoUseCase
    ): NotificationInteractor {
        // AppInfoUseCase is passed here as well as into PushCallbackUseCaseImpl, so both read from
        // the same PushSdkClient-backed source.
        return NotificationInteractorImpl(pushCallbackUseCase, uidRepository, loadImageUseCase, appInfoUseCase)
    }

    /**
     * CommandProcessor needs NotificationSettingsRepository and TokensInteractor, which are the
     * same two types the presenter also receives directly.
     */
    fun commandProcessor(pushSdkClient: PushSdkClient, tokensInteractor: TokensInteractor, notificationSettingsRepository: NotificationSettingsRepository): CommandProcessor {
        return CommandProcessorImpl(pushSdkClient, tokensInteractor, notificationSettingsRepository)
    }

    @Suppress("LongParameterList")
    fun notificationPresenter(
        notificationSettingsRepository: NotificationSettingsRepository,
        interactor: NotificationInteractor,
        contactsRepository: ContactsRepository,
        tokensInteractor: TokensInteractor,
        eventPublisher: PushSdkEventPublisher,
        commandProcessor: CommandProcessor,
        uidRepository: UidRepository,
        updateCacheUseCase: UpdateCacheUseCase,
        decoratePhoneNumberUseCase: DecoratePhoneNumberUseCase
    ): NotificationContract.NotificationPresenter<NotificationContract.PushNotification> {
        // Arguments are positional and follow the parameter order. UpdateCacheUseCase here may be
        // the stub when push-on-top is disabled in SdkRepeaterModule.
        return NotificationPresenterImpl(
            notificationSettingsRepository, interactor, contactsRepository, tokensInteractor,
            eventPublisher, commandProcessor, uidRepository, updateCacheUseCase, decoratePhoneNumberUseCase
        )
    }

    fun browserLauncher(context: Context): BrowserLauncher {
        return BrowserLauncherImpl(context)
    }

    /**
     * The handler has no dependencies, so each call creates a fresh instance.
     */
    fun pushIntentHandler(): PushIntentHandler {
        return PushIntentHandlerImpl()
    }

    /**
     * The presenter is created first and then handed to the view, which is the end of the chain
     * that NotificationRepeater wraps.
     */
    fun pushNotification(
        pushSdkClient: PushSdkClient,
        presenter: NotificationContract.NotificationPresenter<NotificationContract.PushNotification>,
        pushIntentHandler: PushIntentHandler
    ): NotificationContract.PushNotification =
        PushNotificationImpl(pushSdkClient, presenter, pushIntentHandler)
}
