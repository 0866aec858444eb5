/*
 * Declares the root dependency component of the push SDK: inject methods that fill fields of
 * PushSdkImpl, the workers, broadcast receivers, activities, MpsMessaging, NspkChooserFragment and
 * NspkInjector, plus access to the BrowserSubComponent Builder. A Builder must receive a Context
 * through withContext before build() creates the component.
 */
package ru.telvolin.push.di;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.nspk.presentation.NspkChooserFragment;
import ru.telvolin.push.data.domain.receivers.OnNotificationClearedReceiver;
import ru.telvolin.push.data.domain.workers.NotificationSettingsWorker;
import ru.telvolin.push.data.domain.workers.PushCallbackWorker;
import ru.telvolin.push.data.domain.workers.TokensWorker;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeAckMessagesWorker;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeInitializerWorker;
import ru.telvolin.push.mps.domain.interactors.workers.PeriodicMpsMessagesWorker;
import ru.telvolin.push.mps.service.core.MpsMessaging;
import ru.telvolin.push.player.SdkPlayerActivity;
import ru.telvolin.push.presentation.relay.RelayActivity;
import ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver;
import ru.telvolin.push.repeater.domain.receivers.ScreenOnReceiver;
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker;
import ru.telvolin.push.sdk.PushSdkImpl;

@Keep
public interface SdkComponent {

    void inject(@NotNull PushSdkImpl sdk);

    void inject(@NotNull NotificationSettingsWorker notificationSettingsWorker);

    void inject(@NotNull PushCallbackWorker pushCallbackWorker);

    void inject(@NotNull TokensWorker tokensWorker);

    /**
     * Receivers and activities are created by Android, not by this component, so their fields are
     * filled after construction through these methods.
     */
    void inject(@NotNull OnNotificationClearedReceiver onNotificationClearedReceiver);

    void inject(@NotNull SdkPlayerActivity sdkPlayerActivity);

    void inject(@NotNull RelayActivity relayActivity);

    void inject(@NotNull OneTimeInitializerWorker oneTimeInitializerWorker);

    void inject(@NotNull OneTimeAckMessagesWorker oneTimeAckMessagesWorker);

    void inject(@NotNull PeriodicMpsMessagesWorker periodicMpsMessagesWorker);

    void inject(@NotNull AlarmSignalReceiver alarmSignalReceiver);

    void inject(@NotNull ScreenOnReceiver screenOnReceiver);

    void inject(@NotNull OnTopPeriodicWorker onTopPeriodicWorker);

    void inject(@NotNull MpsMessaging mpsMessaging);

    void inject(@NotNull NspkChooserFragment nspkChooserFragment);

    void inject(@NotNull NspkInjector nspkInjector);

    /**
     * Entry point for building a BrowserSubComponent from this component; the caller still
     * supplies a ViewModelStoreOwner before build().
     */
    @NotNull
    BrowserSubComponent.Builder browserSubComponentBuilder();

    @Keep
    interface Builder {

        /**
         * Returns the same Builder type for chaining; call before build().
         */
        @NotNull
        Builder withContext(@NotNull Context context);

        @NotNull
        SdkComponent build();
    }
}
