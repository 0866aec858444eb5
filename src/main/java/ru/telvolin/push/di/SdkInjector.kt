/*
 * Holds the process-wide Dagger component and passes injection requests to it. setupSdkComponent
 * must run first, because it builds the component and signals readiness through a one-slot
 * replaying flow, so collectors that subscribe later still receive the signal. Until then every
 * SDK inject call does nothing and returns null, since the component is null. SdkWebActivity is
 * instead injected by a browser sub-component, which exists only after setupBrowserComponent is
 * given a view model store owner.
 */
package ru.telvolin.push.di

import android.content.Context

import androidx.annotation.Keep
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import ru.telvolin.components.nspk.presentation.NspkChooserFragment
import ru.telvolin.push.data.domain.receivers.OnNotificationClearedReceiver
import ru.telvolin.push.data.domain.workers.NotificationSettingsWorker
import ru.telvolin.push.data.domain.workers.PushCallbackWorker
import ru.telvolin.push.data.domain.workers.TokensWorker
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeAckMessagesWorker
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeInitializerWorker
import ru.telvolin.push.mps.domain.interactors.workers.PeriodicMpsMessagesWorker
import ru.telvolin.push.mps.service.core.MpsMessaging
import ru.telvolin.push.player.SdkPlayerActivity
import ru.telvolin.push.presentation.browser.SdkWebActivity
import ru.telvolin.push.presentation.relay.RelayActivity
import ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver
import ru.telvolin.push.repeater.domain.receivers.ScreenOnReceiver
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker
import ru.telvolin.push.sdk.PushSdkImpl

@Keep
internal object SdkInjector {

    /**
     * A replay of one with DROP_OLDEST means tryEmit never fails and the latest signal is kept for
     * late collectors. There is no extra buffer beyond the replay slot.
     */
    private val isReady = MutableSharedFlow<Unit>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * Emits once the SDK component is set up.
     */
    fun isReady(): SharedFlow<Unit> = isReady

    private var sdkComponent: SdkComponent? = null
    private var browserSubComponent: BrowserSubComponent? = null

    fun setupSdkComponent(context: Context) {
        // Uses the application context so the component holds no activity or service context.
        // Calling this again replaces the component and emits again.
        sdkComponent = DaggerSdkComponent.builder()
            .withContext(context.applicationContext)
            .build()
        isReady.tryEmit(Unit)
    }

    fun inject(worker: TokensWorker) = sdkComponent?.inject(worker)
    fun inject(injector: NspkInjector) = sdkComponent?.inject(injector)
    fun inject(worker: OneTimeAckMessagesWorker) = sdkComponent?.inject(worker)
    fun inject(worker: OneTimeInitializerWorker) = sdkComponent?.inject(worker)
    fun inject(worker: PeriodicMpsMessagesWorker) = sdkComponent?.inject(worker)
    fun inject(mpsMessaging: MpsMessaging) = sdkComponent?.inject(mpsMessaging)
    fun inject(activity: SdkPlayerActivity) = sdkComponent?.inject(activity)
    /**
     * Uses the browser sub-component rather than the SDK one, so it does nothing until
     * setupBrowserComponent has run.
     */
    fun inject(activity: SdkWebActivity) = browserSubComponent?.inject(activity)
    fun inject(activity: RelayActivity) = sdkComponent?.inject(activity)
    fun inject(receiver: AlarmSignalReceiver) = sdkComponent?.inject(receiver)
    fun inject(receiver: ScreenOnReceiver) = sdkComponent?.inject(receiver)
    fun inject(worker: OnTopPeriodicWorker) = sdkComponent?.inject(worker)
    fun inject(pushSdkImpl: PushSdkImpl) = sdkComponent?.inject(pushSdkImpl)
    fun inject(receiver: OnNotificationClearedReceiver) = sdkComponent?.inject(receiver)
    fun inject(worker: NotificationSettingsWorker) = sdkComponent?.inject(worker)
    fun inject(worker: PushCallbackWorker) = sdkComponent?.inject(worker)
    fun inject(fragment: NspkChooserFragment) = sdkComponent?.inject(fragment)

    fun setupBrowserComponent(viewModelStoreOwner: ViewModelStoreOwner) {
        // Stays null if the SDK component is not set up yet. Each call replaces the previous
        // sub-component and binds it to the new owner.
        browserSubComponent = sdkComponent?.browserSubComponentBuilder()?.withViewModelStoreOwner(viewModelStoreOwner)?.build()
    }
}
