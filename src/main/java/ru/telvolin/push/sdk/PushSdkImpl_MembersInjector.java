/*
 * Fills the five injectable fields of a PushSdkImpl that has already been constructed. Dagger
 * calls injectMembers with the instance, and each field receives a value fetched from its matching
 * Provider at that moment. The static inject methods each write one field and can be called
 * without an injector instance. Because the fields are assigned directly, they must stay
 * non-private and reachable from this package.
 */
package ru.telvolin.push.sdk;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.metrica.PushSdkEventPublisher;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract;
import ru.telvolin.push.repository.settings.NotificationSettingsRepository;
import ru.telvolin.push.repository.token.TokensRepository;
import ru.telvolin.push.repository.uid.UidRepository;

public final class PushSdkImpl_MembersInjector implements MembersInjector<PushSdkImpl> {
    private final Provider<UidRepository> uidRepositoryProvider;
    private final Provider<NotificationContract.PushNotification> pushNotificationProvider;
    private final Provider<PushSdkEventPublisher> pushSdkEventPublisherProvider;
    private final Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;
    private final Provider<TokensRepository> tokensRepositoryProvider;

    /**
     * The providers are only stored here, so nothing is resolved until injectMembers runs.
     */
    public PushSdkImpl_MembersInjector(Provider<UidRepository> uidRepositoryProvider, Provider<NotificationContract.PushNotification> pushNotificationProvider, Provider<PushSdkEventPublisher> pushSdkEventPublisherProvider, Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider, Provider<TokensRepository> tokensRepositoryProvider) {
        this.uidRepositoryProvider = uidRepositoryProvider;
        this.pushNotificationProvider = pushNotificationProvider;
        this.pushSdkEventPublisherProvider = pushSdkEventPublisherProvider;
        this.notificationSettingsRepositoryProvider = notificationSettingsRepositoryProvider;
        this.tokensRepositoryProvider = tokensRepositoryProvider;
    }

    /**
     * Returns the injector typed as MembersInjector<PushSdkImpl>, so callers depend only on the
     * interface.
     */
    public static MembersInjector<PushSdkImpl> create(Provider<UidRepository> uidRepositoryProvider, Provider<NotificationContract.PushNotification> pushNotificationProvider, Provider<PushSdkEventPublisher> pushSdkEventPublisherProvider, Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider, Provider<TokensRepository> tokensRepositoryProvider) {
        return new PushSdkImpl_MembersInjector(uidRepositoryProvider, pushNotificationProvider, pushSdkEventPublisherProvider, notificationSettingsRepositoryProvider, tokensRepositoryProvider);
    }

    /**
     * Each inject method overwrites its field unconditionally. Calling it again replaces the
     * earlier value, and a null argument is stored as is.
     */
    public static void injectNotificationSettingsRepository(PushSdkImpl pushSdkImpl, NotificationSettingsRepository notificationSettingsRepository) {
        pushSdkImpl.notificationSettingsRepository = notificationSettingsRepository;
    }

    public static void injectPushNotification(PushSdkImpl pushSdkImpl, NotificationContract.PushNotification pushNotification) {
        pushSdkImpl.pushNotification = pushNotification;
    }

    public static void injectPushSdkEventPublisher(PushSdkImpl pushSdkImpl, PushSdkEventPublisher pushSdkEventPublisher) {
        pushSdkImpl.pushSdkEventPublisher = pushSdkEventPublisher;
    }

    public static void injectTokensRepository(PushSdkImpl pushSdkImpl, TokensRepository tokensRepository) {
        pushSdkImpl.tokensRepository = tokensRepository;
    }

    public static void injectUidRepository(PushSdkImpl pushSdkImpl, UidRepository uidRepository) {
        pushSdkImpl.uidRepository = uidRepository;
    }

    /**
     * Fields are set in a fixed order: uid repository, push notification, event publisher,
     * settings repository, then tokens repository. Each value comes from a fresh get() call. If
     * one provider throws, the fields assigned before it keep their new values and the later ones
     * are left untouched.
     */
    @Override
    public void injectMembers(PushSdkImpl pushSdkImpl) {
        injectUidRepository(pushSdkImpl, this.uidRepositoryProvider.get());
        injectPushNotification(pushSdkImpl, this.pushNotificationProvider.get());
        injectPushSdkEventPublisher(pushSdkImpl, this.pushSdkEventPublisherProvider.get());
        injectNotificationSettingsRepository(pushSdkImpl, this.notificationSettingsRepositoryProvider.get());
        injectTokensRepository(pushSdkImpl, this.tokensRepositoryProvider.get());
    }
}
