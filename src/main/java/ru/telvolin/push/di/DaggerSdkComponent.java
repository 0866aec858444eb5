/*
 * Builds the push SDK's object graph from a single Android Context. The builder checks the context
 * and creates the component. The component's initialize step links providers for network APIs,
 * repositories, interactors, preferences, the database and workers, but constructs none of them.
 * Each object is built on its provider's first get(); providers wrapped in DoubleCheck return that
 * same instance for the component's lifetime, while unwrapped providers and the private helper
 * methods build a new object on each use. The inject methods fill fields of workers, receivers,
 * activities and the SDK entry point, and a browser subcomponent reuses two parent providers to
 * build a view model tied to a ViewModelStoreOwner.
 */
package ru.telvolin.push.di;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.work.WorkManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.components.domain.image.ImageLoader;
import ru.telvolin.components.nspk.domain.api.NspkApi;
import ru.telvolin.components.nspk.domain.repo.NspkRepository;
import ru.telvolin.components.nspk.presentation.NspkChooserFragment;
import ru.telvolin.push.data.db.DbProvider;
import ru.telvolin.push.data.domain.CommandProcessor;
import ru.telvolin.push.data.domain.HostCheckUseCase;
import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.data.domain.TokensInteractor;
import ru.telvolin.push.data.domain.TokensInteractorImpl;
import ru.telvolin.push.data.domain.TokensInteractorImpl_Factory;
import ru.telvolin.push.data.domain.receivers.OnNotificationClearedReceiver;
import ru.telvolin.push.data.domain.receivers.OnNotificationClearedReceiver_MembersInjector;
import ru.telvolin.push.data.domain.workers.NotificationSettingsWorker;
import ru.telvolin.push.data.domain.workers.NotificationSettingsWorker_MembersInjector;
import ru.telvolin.push.data.domain.workers.PushCallbackWorker;
import ru.telvolin.push.data.domain.workers.PushCallbackWorker_MembersInjector;
import ru.telvolin.push.data.domain.workers.TokensWorker;
import ru.telvolin.push.data.domain.workers.TokensWorker_MembersInjector;
import ru.telvolin.push.data.network.api.CallbackApi;
import ru.telvolin.push.data.network.api.NotificationSettingsApi;
import ru.telvolin.push.data.network.api.TokensBundleApi;
import ru.telvolin.push.data.network.api.UidApi;
import ru.telvolin.push.metrica.EventPublisher_Factory;
import ru.telvolin.push.metrica.PushSdkEventPublisher;
import ru.telvolin.push.mps.data.network.api.MpsApi;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeAckMessagesWorker;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeAckMessagesWorker_MembersInjector;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeInitializerWorker;
import ru.telvolin.push.mps.domain.interactors.workers.OneTimeInitializerWorker_MembersInjector;
import ru.telvolin.push.mps.domain.interactors.workers.PeriodicMpsMessagesWorker;
import ru.telvolin.push.mps.domain.interactors.workers.PeriodicMpsMessagesWorker_MembersInjector;
import ru.telvolin.push.mps.domain.repository.MpsRepository;
import ru.telvolin.push.mps.service.core.MpsInitializer;
import ru.telvolin.push.mps.service.core.MpsMessaging;
import ru.telvolin.push.mps.service.core.MpsMessaging_MembersInjector;
import ru.telvolin.push.player.SdkPlayerActivity;
import ru.telvolin.push.player.SdkPlayerActivity_MembersInjector;
import ru.telvolin.push.presentation.browser.BrowserViewModel;
import ru.telvolin.push.presentation.browser.SdkWebActivity;
import ru.telvolin.push.presentation.browser.SdkWebActivity_MembersInjector;
import ru.telvolin.push.presentation.notification.handler.PushIntentHandler;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract;
import ru.telvolin.push.presentation.relay.RelayActivity;
import ru.telvolin.push.presentation.relay.RelayActivity_MembersInjector;
import ru.telvolin.push.presentation.ui.SdkPresenterImpl;
import ru.telvolin.push.repeater.NotificationRepeater;
import ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver;
import ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver_MembersInjector;
import ru.telvolin.push.repeater.domain.receivers.ScreenOnReceiver;
import ru.telvolin.push.repeater.domain.receivers.ScreenOnReceiver_MembersInjector;
import ru.telvolin.push.repeater.domain.repository.MoveToTopUseCase;
import ru.telvolin.push.repeater.domain.repository.NotificationDao;
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase;
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker;
import ru.telvolin.push.repeater.domain.workers.OnTopPeriodicWorker_MembersInjector;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.LoadImageUseCase;
import ru.telvolin.push.repository.PushCallbackUseCase;
import ru.telvolin.push.repository.contacts.ContactsRepository;
import ru.telvolin.push.repository.contacts.ContactsRepositoryImpl;
import ru.telvolin.push.repository.contacts.ContactsRepositoryImpl_Factory;
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCaseImpl;
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCaseImpl_Factory;
import ru.telvolin.push.repository.settings.NotificationSettingsRepository;
import ru.telvolin.push.repository.token.TokensRepository;
import ru.telvolin.push.repository.token.TokensRepositoryImpl;
import ru.telvolin.push.repository.token.TokensRepositoryImpl_Factory;
import ru.telvolin.push.repository.uid.UidRepository;
import ru.telvolin.push.sdk.PushSdkClient;
import ru.telvolin.push.sdk.PushSdkImpl;
import ru.telvolin.push.sdk.PushSdkImpl_MembersInjector;
import ru.telvolin.push.sdk.PushSdkLogger;
import ru.telvolin.push.utils.OneShotWorker;
import ru.telvolin.push.utils.OneShotWorker_Factory;
import ru.telvolin.push.utils.PreferencesHelper;
import ru.telvolin.push.utils.PreferencesHelper_Factory;

/**
 * Holds only static entry points and nested classes; the private constructor prevents instances,
 * so every graph starts from builder().
 */
public final class DaggerSdkComponent {
    private DaggerSdkComponent() {
    }

    /**
     * Returns a new, empty builder on each call; withContext must be called on it before build, or
     * build throws.
     */
    public static SdkComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one required input, the Context. Every Context-dependent binding in the graph
     * reads it through a single InstanceFactory.
     */
    public static final class Builder implements SdkComponent.Builder {
        private Context withContext;

        private Builder() {
        }

        @Override // ru.telvolin.push.di.SdkComponent.Builder
        public Builder withContext(Context context) {
            // A null context fails here with a NullPointerException from checkNotNull, not later
            // when some binding first uses it. Returns this for chaining; a second call replaces
            // the stored context.
            this.withContext = Preconditions.checkNotNull(context);
            return this;
        }

        @Override // ru.telvolin.push.di.SdkComponent.Builder
        public SdkComponent build() {
            // Throws IllegalStateException if withContext was never called. Each build creates
            // fresh module instances and a new component, so two builds give two independent sets
            // of cached objects, for example two Retrofit instances and two UID repositories.
            Preconditions.checkBuilderRequirement(this.withContext, Context.class);
            return new SdkComponentImpl(new SdkNetworkModule(), new SdkApiModule(), new SdkNotificationModule(), new SdkClientModule(), new SdkSettingsModule(), new SdkMpsModule(), new SdkDbModule(), new SdkRepeaterModule(), new SdkNspkModule(), this.withContext);
        }
    }

    /**
     * Owns every provider of the graph. The DoubleCheck-wrapped providers act as this component's
     * singletons, so all objects injected through one component share, for example, the same
     * UidRepository, WorkManager and event publisher.
     */
    public static final class SdkComponentImpl implements SdkComponent {
        private Provider<AppInfoUseCase> appInfoUseCaseProvider;
        private Provider<CommandProcessor> commandProcessorProvider;
        private Provider<ContactsRepositoryImpl> contactsRepositoryImplProvider;
        private Provider<ContactsRepository> contactsRepositoryProvider;
        private Provider<DecoratePhoneNumberUseCaseImpl> decoratePhoneNumberUseCaseImplProvider;
        private Provider<HostCheckUseCase> hostCheckUseCaseProvider;
        private Provider<ImageLoader> imageLoaderProvider;
        private Provider<LoadImageUseCase> loadImageUseCaseProvider;
        private Provider<NotificationInteractor> notificationInteractorProvider;
        private Provider<NotificationManagerCompat> notificationManagerProvider;
        private Provider<NotificationContract.NotificationPresenter<NotificationContract.PushNotification>> notificationPresenterProvider;
        private Provider<PushCallbackUseCase> pushCallbackUseCaseProvider;
        private Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;
        private Provider<OneShotWorker> oneShotWorkerProvider;
        private Provider<PreferencesHelper> preferencesHelperProvider;
        private Provider<SharedPreferences> provideSharedPreferencesProvider;
        private Provider<UidRepository> provideUidRepositoryProvider;
        private Provider<AccountManager> providesAccountManagerProvider;
        private Provider<String> providesAppNameProvider;
        private Provider<CallbackApi> providesCallbackApiProvider;
        private Provider<DbProvider> providesDbProvider;
        private Provider<PushSdkEventPublisher> providesEventPublisherProvider;
        private Provider<MoveToTopUseCase> providesMoveToTopUseCaseProvider;
        private Provider<MpsApi> providesMpsApiProvider;
        private Provider<MpsRepository> providesMpsRepositoryProvider;
        private Provider<NotificationDao> providesNotificationDaoProvider;
        private Provider<NotificationRepeater> providesNotificationRepeaterProvider;
        private Provider<NotificationSettingsApi> providesNotificationSettingsApiProvider;
        private Provider<NspkApi> providesNspkApiProvider;
        private Provider<NspkRepository> providesNspkRepositoryProvider;
        private Provider<SharedPreferences> providesSharedPreferencesProvider;
        /**
         * This Nspk-module SharedPreferences binding is separate from
         * providesSharedPreferencesProvider (MPS module) and provideSharedPreferencesProvider
         * (notification module). The three are not interchangeable when rewiring a consumer.
         */
        private Provider<SharedPreferences> providesSharedPreferencesProvider2;
        private Provider<TokensBundleApi> providesTokensBundleApiProvider;
        private Provider<UidApi> providesUidApiProvider;
        private Provider<UpdateCacheUseCase> providesUpdateCacheUseCaseProvider;
        private Provider<WorkManager> providesWorkManagerProvider;
        private Provider<PushIntentHandler> pushIntentHandlerProvider;
        private Provider<NotificationContract.PushNotification> pushNotificationProvider;
        private Provider<PushSdkClient> pushSdkClientProvider;
        private Provider<Retrofit> pushSdkEndPointProvider;
        private Provider<PushSdkLogger> sdkLoggerProvider;
        /**
         * This self reference is handed to subcomponent builders so a browser subcomponent can
         * read this component's provider fields.
         */
        private final SdkComponentImpl sdkComponentImpl = this;
        /**
         * This field, sdkMpsModule and withContext are kept because the direct-construction
         * helpers below call module factory methods on every use. The other modules are needed
         * only during initialize and are not stored.
         */
        private final SdkNotificationModule sdkNotificationModule;
        private final SdkMpsModule sdkMpsModule;
        private Provider<TokensInteractorImpl> tokensInteractorImplProvider;
        private Provider<TokensInteractor> tokensInteractorProvider;
        /**
         * The Impl-typed providers are plain factories. Only the interface-typed providers wrap
         * them in DoubleCheck, so only code that asks for TokensRepository or TokensInteractor
         * gets the shared instance.
         */
        private Provider<TokensRepositoryImpl> tokensRepositoryImplProvider;
        private Provider<TokensRepository> tokensRepositoryProvider;
        private Provider<Context> withContextProvider;
        private final Context withContext;

        private SdkComponentImpl(SdkNetworkModule sdkNetworkModule, SdkApiModule sdkApiModule, SdkNotificationModule sdkNotificationModule, SdkClientModule sdkClientModule, SdkSettingsModule sdkSettingsModule, SdkMpsModule sdkMpsModule, SdkDbModule sdkDbModule, SdkRepeaterModule sdkRepeaterModule, SdkNspkModule sdkNspkModule, Context context) {
            this.sdkNotificationModule = sdkNotificationModule;
            this.sdkMpsModule = sdkMpsModule;
            this.withContext = context;
            // Assigns the three fields the helper methods read, then links all providers. Because
            // this runs in the constructor, every provider field is set before any inject method
            // can be called.
            initialize(sdkNetworkModule, sdkApiModule, sdkNotificationModule, sdkClientModule, sdkSettingsModule, sdkMpsModule, sdkDbModule, sdkRepeaterModule, sdkNspkModule, context);
        }

        /**
         * Builds a new CommandProcessor on every call from the cached client, tokens interactor
         * and settings repository. Its only caller is notificationPresenterOfPushNotification, so
         * each presenter gets its own processor.
         */
        private CommandProcessor commandProcessor() {
            return SdkNotificationModule_CommandProcessorFactory.commandProcessor(this.sdkNotificationModule, this.pushSdkClientProvider.get(), this.tokensInteractorProvider.get(), this.notificationSettingsRepositoryProvider.get());
        }

        /**
         * Creates a fresh DecoratePhoneNumberUseCaseImpl on each call, but all of them share the
         * one cached ContactsRepository.
         */
        private DecoratePhoneNumberUseCaseImpl decoratePhoneNumberUseCaseImpl() {
            return new DecoratePhoneNumberUseCaseImpl(this.contactsRepositoryProvider.get());
        }

        /**
         * Links providers in dependency order. Each factory captures the Provider references
         * passed to it, so a field must be assigned before any later factory receives it; a
         * factory created before a provider it reads is assigned would capture null. No object is
         * built here, because construction waits for the first get().
         */
        private void initialize(SdkNetworkModule sdkNetworkModule, SdkApiModule sdkApiModule, SdkNotificationModule sdkNotificationModule, SdkClientModule sdkClientModule, SdkSettingsModule sdkSettingsModule, SdkMpsModule sdkMpsModule, SdkDbModule sdkDbModule, SdkRepeaterModule sdkRepeaterModule, SdkNspkModule sdkNspkModule, Context context) {
            // Wraps the builder's context so every factory that needs a Context receives the same
            // instance through one Provider.
            Provider<Context> create = InstanceFactory.create(context);
            this.withContextProvider = create;
            // The PushSdkClient is cached. The app name, AppInfoUseCase, logger, Nspk repository
            // and browser view model all read it, so they see one client.
            Provider<PushSdkClient> provider = DoubleCheck.provider(SdkClientModule_PushSdkClientFactory.create(sdkClientModule, create));
            this.pushSdkClientProvider = provider;
            this.providesAppNameProvider = DoubleCheck.provider(SdkMpsModule_ProvidesAppNameFactory.create(sdkMpsModule, provider));
            Provider<SharedPreferences> provider2 = DoubleCheck.provider(SdkMpsModule_ProvidesSharedPreferencesFactory.create(sdkMpsModule, this.withContextProvider));
            this.providesSharedPreferencesProvider = provider2;
            // One cached Retrofit instance backs every API interface created below (UID, tokens,
            // settings, callback, MPS and Nspk), so they share its configuration.
            Provider<Retrofit> provider3 = DoubleCheck.provider(SdkNetworkModule_PushSdkEndPointFactory.create(sdkNetworkModule));
            this.pushSdkEndPointProvider = provider3;
            Provider<UidApi> provider4 = DoubleCheck.provider(SdkApiModule_ProvidesUidApiFactory.create(sdkApiModule, provider3));
            this.providesUidApiProvider = provider4;
            Provider<AccountManager> provider5 = DoubleCheck.provider(SdkMpsModule_ProvidesAccountManagerFactory.create(sdkMpsModule, this.withContextProvider));
            this.providesAccountManagerProvider = provider5;
            // The cached UidRepository depends on the app name, the MPS SharedPreferences, the
            // context, UidApi and AccountManager. Many later bindings and inject methods read it,
            // so all of them see one repository.
            this.provideUidRepositoryProvider = DoubleCheck.provider(SdkMpsModule_ProvideUidRepositoryFactory.create(sdkMpsModule, this.providesAppNameProvider, provider2, this.withContextProvider, provider4, provider5));
            this.notificationManagerProvider = DoubleCheck.provider(SdkSettingsModule_NotificationManagerFactory.create(sdkSettingsModule, this.withContextProvider));
            Provider<SharedPreferences> provider6 = DoubleCheck.provider(SdkNotificationModule_ProvideSharedPreferencesFactory.create(sdkNotificationModule, this.withContextProvider));
            this.provideSharedPreferencesProvider = provider6;
            // PreferencesHelper_Factory is not wrapped in DoubleCheck, so its get() is not
            // memoized here; the shared state lives in the cached SharedPreferences it wraps.
            PreferencesHelper_Factory create2 = PreferencesHelper_Factory.create(provider6);
            this.preferencesHelperProvider = create2;
            Provider<TokensBundleApi> provider7 = DoubleCheck.provider(SdkApiModule_ProvidesTokensBundleApiFactory.create(sdkApiModule, this.pushSdkEndPointProvider));
            this.providesTokensBundleApiProvider = provider7;
            Provider<WorkManager> provider8 = DoubleCheck.provider(SdkNotificationModule_ProvidesWorkManagerFactory.create(sdkNotificationModule, this.withContextProvider));
            this.providesWorkManagerProvider = provider8;
            // OneShotWorker is likewise left uncached, over the cached WorkManager.
            OneShotWorker_Factory create3 = OneShotWorker_Factory.create(provider8);
            this.oneShotWorkerProvider = create3;
            Provider<AppInfoUseCase> provider9 = DoubleCheck.provider(SdkNotificationModule_AppInfoUseCaseFactory.create(sdkNotificationModule, this.pushSdkClientProvider));
            this.appInfoUseCaseProvider = provider9;
            // TokensRepositoryImpl receives the uncached helper and worker providers together with
            // the cached API, AppInfoUseCase, WorkManager and UidRepository providers.
            Provider<TokensRepositoryImpl> provider10 = TokensRepositoryImpl_Factory.create(create2, provider7, create3, provider9, this.providesWorkManagerProvider, this.provideUidRepositoryProvider);
            this.tokensRepositoryImplProvider = provider10;
            // The raw cast lets the Impl-typed factory back the interface binding. DoubleCheck
            // makes TokensRepository one shared instance, which the settings repository, the
            // tokens interactor and PushSdkImpl all use.
            this.tokensRepositoryProvider = DoubleCheck.provider((Provider) provider10);
            Provider<NotificationSettingsApi> provider11 = DoubleCheck.provider(SdkApiModule_ProvidesNotificationSettingsApiFactory.create(sdkApiModule, this.pushSdkEndPointProvider));
            this.providesNotificationSettingsApiProvider = provider11;
            // The settings repository takes the cached tokensRepositoryProvider rather than the
            // Impl factory, so it shares the tokens repository used everywhere else.
            this.notificationSettingsRepositoryProvider = DoubleCheck.provider(SdkSettingsModule_NotificationSettingsRepositoryFactory.create(sdkSettingsModule, this.notificationManagerProvider, this.tokensRepositoryProvider, provider11, this.oneShotWorkerProvider, this.appInfoUseCaseProvider, this.preferencesHelperProvider, this.providesWorkManagerProvider, this.provideUidRepositoryProvider));
            Provider<CallbackApi> provider12 = DoubleCheck.provider(SdkApiModule_ProvidesCallbackApiFactory.create(sdkApiModule, this.pushSdkEndPointProvider));
            this.providesCallbackApiProvider = provider12;
            this.pushCallbackUseCaseProvider = DoubleCheck.provider(SdkNotificationModule_PushCallbackUseCaseFactory.create(sdkNotificationModule, provider12, this.providesWorkManagerProvider, this.oneShotWorkerProvider, this.appInfoUseCaseProvider));
            Provider<ImageLoader> provider13 = DoubleCheck.provider(SdkNotificationModule_ImageLoaderFactory.create(sdkNotificationModule, this.withContextProvider));
            this.imageLoaderProvider = provider13;
            this.loadImageUseCaseProvider = DoubleCheck.provider(SdkNotificationModule_LoadImageUseCaseFactory.create(sdkNotificationModule, this.withContextProvider, provider13));
            // NotificationInteractor is cached, and the same instance reaches the presenter,
            // NspkInjector, the cleared-notification receiver and every SdkPresenterImpl.
            this.notificationInteractorProvider = DoubleCheck.provider(SdkNotificationModule_NotificationInteractorFactory.create(sdkNotificationModule, this.pushCallbackUseCaseProvider, this.provideUidRepositoryProvider, this.loadImageUseCaseProvider, this.appInfoUseCaseProvider));
            Provider<ContactsRepositoryImpl> provider14 = ContactsRepositoryImpl_Factory.create(this.withContextProvider);
            this.contactsRepositoryImplProvider = provider14;
            this.contactsRepositoryProvider = DoubleCheck.provider((Provider) provider14);
            Provider<TokensInteractorImpl> provider15 = TokensInteractorImpl_Factory.create(this.tokensRepositoryProvider);
            this.tokensInteractorImplProvider = provider15;
            this.tokensInteractorProvider = DoubleCheck.provider((Provider) provider15);
            // The event publisher factory takes no inputs; DoubleCheck makes one publisher that
            // every consumer injected here shares.
            Provider<PushSdkEventPublisher> provider16 = DoubleCheck.provider((Provider) EventPublisher_Factory.create());
            this.providesEventPublisherProvider = provider16;
            Provider<DbProvider> provider17 = DoubleCheck.provider(SdkDbModule_ProvidesDbFactory.create(sdkDbModule, this.withContextProvider));
            this.providesDbProvider = provider17;
            // NotificationDao comes from the cached DbProvider, so the cache use case and
            // MoveToTopUseCase work through the same DAO.
            Provider<NotificationDao> provider18 = DoubleCheck.provider(SdkDbModule_ProvidesNotificationDaoFactory.create(sdkDbModule, provider17));
            this.providesNotificationDaoProvider = provider18;
            this.providesUpdateCacheUseCaseProvider = DoubleCheck.provider(SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory.create(sdkRepeaterModule, provider18));
            this.pushIntentHandlerProvider = DoubleCheck.provider(SdkNotificationModule_PushIntentHandlerFactory.create(sdkNotificationModule));
            this.decoratePhoneNumberUseCaseImplProvider = DecoratePhoneNumberUseCaseImpl_Factory.create(this.contactsRepositoryProvider);
            // The CommandProcessor, notification presenter and PushNotification providers stay
            // uncached, so each get() on them builds a new chain. The presenter factory receives
            // the phone-number factory through a raw cast.
            this.commandProcessorProvider = SdkNotificationModule_CommandProcessorFactory.create(sdkNotificationModule, this.pushSdkClientProvider, this.tokensInteractorProvider, this.notificationSettingsRepositoryProvider);
            SdkNotificationModule_NotificationPresenterFactory create4 = SdkNotificationModule_NotificationPresenterFactory.create(sdkNotificationModule, this.notificationSettingsRepositoryProvider, this.notificationInteractorProvider, this.contactsRepositoryProvider, this.tokensInteractorProvider, this.providesEventPublisherProvider, this.commandProcessorProvider, this.provideUidRepositoryProvider, this.providesUpdateCacheUseCaseProvider, (Provider) this.decoratePhoneNumberUseCaseImplProvider);
            this.notificationPresenterProvider = create4;
            Provider<NotificationContract.PushNotification> provider19 = SdkNotificationModule_PushNotificationFactory.create(sdkNotificationModule, this.pushSdkClientProvider, create4, this.pushIntentHandlerProvider);
            this.pushNotificationProvider = provider19;
            // NotificationRepeater is cached but is given the uncached PushNotification provider.
            // Any PushNotification obtained through that provider is a new object, separate from
            // the one injected into PushSdkImpl.
            Provider<NotificationRepeater> provider20 = DoubleCheck.provider(SdkRepeaterModule_ProvidesNotificationRepeaterFactory.create(sdkRepeaterModule, provider19));
            this.providesNotificationRepeaterProvider = provider20;
            // MoveToTopUseCase is built over the cached repeater and DAO. The alarm receiver, the
            // screen-on receiver and the periodic worker all receive this same instance.
            this.providesMoveToTopUseCaseProvider = DoubleCheck.provider(SdkRepeaterModule_ProvidesMoveToTopUseCaseFactory.create(sdkRepeaterModule, provider20, this.providesNotificationDaoProvider));
            Provider<PushSdkLogger> provider21 = DoubleCheck.provider(SdkClientModule_SdkLoggerFactory.create(sdkClientModule, this.pushSdkClientProvider));
            this.sdkLoggerProvider = provider21;
            Provider<MpsApi> provider22 = DoubleCheck.provider(SdkMpsModule_ProvidesMpsApiFactory.create(sdkMpsModule, this.pushSdkEndPointProvider));
            this.providesMpsApiProvider = provider22;
            // The MPS repository uses the MPS-module SharedPreferences, not the
            // notification-module preferences that PreferencesHelper wraps.
            this.providesMpsRepositoryProvider = DoubleCheck.provider(SdkMpsModule_ProvidesMpsRepositoryFactory.create(sdkMpsModule, this.provideUidRepositoryProvider, provider22, this.providesWorkManagerProvider, this.providesSharedPreferencesProvider));
            this.providesNspkApiProvider = DoubleCheck.provider(SdkNspkModule_ProvidesNspkApiFactory.create(sdkNspkModule, this.pushSdkEndPointProvider));
            Provider<SharedPreferences> provider23 = DoubleCheck.provider(SdkNspkModule_ProvidesSharedPreferencesFactory.create(sdkNspkModule, this.withContextProvider));
            this.providesSharedPreferencesProvider2 = provider23;
            // The Nspk repository reads provider23, the Nspk-module SharedPreferences created just
            // above, so that provider has to be assigned first.
            this.providesNspkRepositoryProvider = DoubleCheck.provider(SdkNspkModule_ProvidesNspkRepositoryFactory.create(sdkNspkModule, this.pushSdkClientProvider, this.providesNspkApiProvider, provider23));
            // HostCheckUseCase is consumed only by the browser subcomponent, which reads this
            // field directly.
            this.hostCheckUseCaseProvider = DoubleCheck.provider(SdkNetworkModule_HostCheckUseCaseFactory.create(sdkNetworkModule));
        }

        /**
         * The first receiver or worker that asks for the move-to-top use case triggers creation of
         * the repeater, DAO and database chain; later requests reuse them.
         */
        private AlarmSignalReceiver injectAlarmSignalReceiver(AlarmSignalReceiver alarmSignalReceiver) {
            AlarmSignalReceiver_MembersInjector.injectMoveToTopUseCase(alarmSignalReceiver, this.providesMoveToTopUseCaseProvider.get());
            return alarmSignalReceiver;
        }

        /**
         * Gives MpsMessaging a newly built MpsInitializer plus the cached MPS repository,
         * UidRepository and WorkManager. The initializer is not shared with
         * OneTimeInitializerWorker.
         */
        private MpsMessaging injectMpsMessaging(MpsMessaging mpsMessaging) {
            MpsMessaging_MembersInjector.injectMpsInitializer(mpsMessaging, mpsInitializer());
            MpsMessaging_MembersInjector.injectMpsRepository(mpsMessaging, this.providesMpsRepositoryProvider.get());
            MpsMessaging_MembersInjector.injectUidRepository(mpsMessaging, this.provideUidRepositoryProvider.get());
            MpsMessaging_MembersInjector.injectWorkManager(mpsMessaging, this.providesWorkManagerProvider.get());
            return mpsMessaging;
        }

        /**
         * The settings worker gets the cached settings API and a new PreferencesHelper over the
         * shared notification-module SharedPreferences.
         */
        private NotificationSettingsWorker injectNotificationSettingsWorker(NotificationSettingsWorker notificationSettingsWorker) {
            NotificationSettingsWorker_MembersInjector.injectApi(notificationSettingsWorker, this.providesNotificationSettingsApiProvider.get());
            NotificationSettingsWorker_MembersInjector.injectPreferencesHelper(notificationSettingsWorker, preferencesHelper());
            return notificationSettingsWorker;
        }

        /**
         * All four values come from cached providers, so every NspkInjector sees the same
         * repository, interactor, publisher and image loader.
         */
        private NspkInjector injectNspkInjector(NspkInjector nspkInjector) {
            NspkInjector_MembersInjector.injectNspkRepository(nspkInjector, this.providesNspkRepositoryProvider.get());
            NspkInjector_MembersInjector.injectNotificationInteractor(nspkInjector, this.notificationInteractorProvider.get());
            NspkInjector_MembersInjector.injectEventPublisher(nspkInjector, this.providesEventPublisherProvider.get());
            NspkInjector_MembersInjector.injectImageLoader(nspkInjector, this.imageLoaderProvider.get());
            return nspkInjector;
        }

        private OnNotificationClearedReceiver injectOnNotificationClearedReceiver(OnNotificationClearedReceiver onNotificationClearedReceiver) {
            OnNotificationClearedReceiver_MembersInjector.injectEventPublisher(onNotificationClearedReceiver, this.providesEventPublisherProvider.get());
            OnNotificationClearedReceiver_MembersInjector.injectNotificationInteractor(onNotificationClearedReceiver, this.notificationInteractorProvider.get());
            return onNotificationClearedReceiver;
        }

        private OnTopPeriodicWorker injectOnTopPeriodicWorker(OnTopPeriodicWorker onTopPeriodicWorker) {
            OnTopPeriodicWorker_MembersInjector.injectMoveToTopUseCase(onTopPeriodicWorker, this.providesMoveToTopUseCaseProvider.get());
            return onTopPeriodicWorker;
        }

        /**
         * Combines a fresh PreferencesHelper with the cached tokens interactor and MPS API.
         */
        private OneTimeAckMessagesWorker injectOneTimeAckMessagesWorker(OneTimeAckMessagesWorker oneTimeAckMessagesWorker) {
            OneTimeAckMessagesWorker_MembersInjector.injectPreferencesHelper(oneTimeAckMessagesWorker, preferencesHelper());
            OneTimeAckMessagesWorker_MembersInjector.injectTokensInteractor(oneTimeAckMessagesWorker, this.tokensInteractorProvider.get());
            OneTimeAckMessagesWorker_MembersInjector.injectMpsApi(oneTimeAckMessagesWorker, this.providesMpsApiProvider.get());
            return oneTimeAckMessagesWorker;
        }

        /**
         * Each worker instance receives its own MpsInitializer, built over the same cached MPS
         * repository.
         */
        private OneTimeInitializerWorker injectOneTimeInitializerWorker(OneTimeInitializerWorker oneTimeInitializerWorker) {
            OneTimeInitializerWorker_MembersInjector.injectMpsInitializer(oneTimeInitializerWorker, mpsInitializer());
            return oneTimeInitializerWorker;
        }

        /**
         * The logger is the cached one built from the shared PushSdkClient.
         */
        private PeriodicMpsMessagesWorker injectPeriodicMpsMessagesWorker(PeriodicMpsMessagesWorker periodicMpsMessagesWorker) {
            PeriodicMpsMessagesWorker_MembersInjector.injectMpsRepository(periodicMpsMessagesWorker, this.providesMpsRepositoryProvider.get());
            PeriodicMpsMessagesWorker_MembersInjector.injectSetLogger$sdk_release(periodicMpsMessagesWorker, this.sdkLoggerProvider.get());
            return periodicMpsMessagesWorker;
        }

        private PushCallbackWorker injectPushCallbackWorker(PushCallbackWorker pushCallbackWorker) {
            PushCallbackWorker_MembersInjector.injectApi(pushCallbackWorker, this.providesCallbackApiProvider.get());
            return pushCallbackWorker;
        }

        /**
         * PushSdkImpl gets a newly built PushNotification with its own presenter and command
         * processor. The UID, settings and tokens repositories and the publisher are the shared
         * cached ones.
         */
        private PushSdkImpl injectPushSdkImpl(PushSdkImpl pushSdkImpl) {
            PushSdkImpl_MembersInjector.injectUidRepository(pushSdkImpl, this.provideUidRepositoryProvider.get());
            PushSdkImpl_MembersInjector.injectPushNotification(pushSdkImpl, pushNotification());
            PushSdkImpl_MembersInjector.injectPushSdkEventPublisher(pushSdkImpl, this.providesEventPublisherProvider.get());
            PushSdkImpl_MembersInjector.injectNotificationSettingsRepository(pushSdkImpl, this.notificationSettingsRepositoryProvider.get());
            PushSdkImpl_MembersInjector.injectTokensRepository(pushSdkImpl, this.tokensRepositoryProvider.get());
            return pushSdkImpl;
        }

        /**
         * Each RelayActivity gets a new SdkPresenterImpl; only the interactor and publisher inside
         * it are shared.
         */
        private RelayActivity injectRelayActivity(RelayActivity relayActivity) {
            RelayActivity_MembersInjector.injectPresenter(relayActivity, sdkPresenterImpl());
            return relayActivity;
        }

        private ScreenOnReceiver injectScreenOnReceiver(ScreenOnReceiver screenOnReceiver) {
            ScreenOnReceiver_MembersInjector.injectMoveToTopUseCase(screenOnReceiver, this.providesMoveToTopUseCaseProvider.get());
            return screenOnReceiver;
        }

        /**
         * As with RelayActivity, each activity gets a fresh presenter, while the intent handler
         * and image loader are shared cached instances.
         */
        private SdkPlayerActivity injectSdkPlayerActivity(SdkPlayerActivity sdkPlayerActivity) {
            SdkPlayerActivity_MembersInjector.injectPresenter(sdkPlayerActivity, sdkPresenterImpl());
            SdkPlayerActivity_MembersInjector.injectPushIntentHandler(sdkPlayerActivity, this.pushIntentHandlerProvider.get());
            SdkPlayerActivity_MembersInjector.injectImageLoader(sdkPlayerActivity, this.imageLoaderProvider.get());
            return sdkPlayerActivity;
        }

        /**
         * The PreferencesHelper is new for each worker; the UidRepository and tokens API are
         * shared.
         */
        private TokensWorker injectTokensWorker(TokensWorker tokensWorker) {
            TokensWorker_MembersInjector.injectUidRepository(tokensWorker, this.provideUidRepositoryProvider.get());
            TokensWorker_MembersInjector.injectTokensBundleApi(tokensWorker, this.providesTokensBundleApiProvider.get());
            TokensWorker_MembersInjector.injectPreferencesHelper(tokensWorker, preferencesHelper());
            return tokensWorker;
        }

        private MpsInitializer mpsInitializer() {
            // Uses the stored context directly rather than withContextProvider; both hold the
            // builder's context. A new MpsInitializer is built on each call.
            return SdkMpsModule_ProvidesMpsInitializerFactory.providesMpsInitializer(this.sdkMpsModule, this.withContext, this.providesMpsRepositoryProvider.get());
        }

        /**
         * Mirrors the uncached presenter provider from initialize but resolves each dependency
         * with get() immediately. The CommandProcessor and phone-number use case are new on each
         * call; the rest are cached.
         */
        private NotificationContract.NotificationPresenter<NotificationContract.PushNotification> notificationPresenterOfPushNotification() {
            return SdkNotificationModule_NotificationPresenterFactory.notificationPresenter(this.sdkNotificationModule, this.notificationSettingsRepositoryProvider.get(), this.notificationInteractorProvider.get(), this.contactsRepositoryProvider.get(), this.tokensInteractorProvider.get(), this.providesEventPublisherProvider.get(), commandProcessor(), this.provideUidRepositoryProvider.get(), this.providesUpdateCacheUseCaseProvider.get(), decoratePhoneNumberUseCaseImpl());
        }

        private PreferencesHelper preferencesHelper() {
            // Builds a PreferencesHelper directly instead of going through
            // preferencesHelperProvider. Each injected worker gets its own helper object over the
            // same SharedPreferences.
            return new PreferencesHelper(this.provideSharedPreferencesProvider.get());
        }

        private NotificationContract.PushNotification pushNotification() {
            // Built from the cached client and intent handler plus a newly built presenter, so
            // every call yields a separate presenter chain.
            return SdkNotificationModule_PushNotificationFactory.pushNotification(this.sdkNotificationModule, this.pushSdkClientProvider.get(), notificationPresenterOfPushNotification(), this.pushIntentHandlerProvider.get());
        }

        private SdkPresenterImpl sdkPresenterImpl() {
            return new SdkPresenterImpl(this.notificationInteractorProvider.get(), this.providesEventPublisherProvider.get());
        }

        /**
         * Returns a new subcomponent builder on each call. Every builder, and every subcomponent
         * built from one, reads this component's providers.
         */
        @Override // ru.telvolin.push.di.SdkComponent
        public BrowserSubComponent.Builder browserSubComponentBuilder() {
            return new BrowserSubComponentBuilder(this.sdkComponentImpl);
        }

        /**
         * No members are set on the fragment; the call leaves it unchanged.
         */
        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(NspkChooserFragment nspkChooserFragment) {
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(OnNotificationClearedReceiver onNotificationClearedReceiver) {
            injectOnNotificationClearedReceiver(onNotificationClearedReceiver);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(NotificationSettingsWorker notificationSettingsWorker) {
            injectNotificationSettingsWorker(notificationSettingsWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(PushCallbackWorker pushCallbackWorker) {
            injectPushCallbackWorker(pushCallbackWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(TokensWorker tokensWorker) {
            injectTokensWorker(tokensWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(NspkInjector nspkInjector) {
            injectNspkInjector(nspkInjector);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(OneTimeAckMessagesWorker oneTimeAckMessagesWorker) {
            injectOneTimeAckMessagesWorker(oneTimeAckMessagesWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(OneTimeInitializerWorker oneTimeInitializerWorker) {
            injectOneTimeInitializerWorker(oneTimeInitializerWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(PeriodicMpsMessagesWorker periodicMpsMessagesWorker) {
            injectPeriodicMpsMessagesWorker(periodicMpsMessagesWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(MpsMessaging mpsMessaging) {
            injectMpsMessaging(mpsMessaging);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(SdkPlayerActivity sdkPlayerActivity) {
            injectSdkPlayerActivity(sdkPlayerActivity);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(RelayActivity relayActivity) {
            injectRelayActivity(relayActivity);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(AlarmSignalReceiver alarmSignalReceiver) {
            injectAlarmSignalReceiver(alarmSignalReceiver);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(ScreenOnReceiver screenOnReceiver) {
            injectScreenOnReceiver(screenOnReceiver);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(OnTopPeriodicWorker onTopPeriodicWorker) {
            injectOnTopPeriodicWorker(onTopPeriodicWorker);
        }

        @Override // ru.telvolin.push.di.SdkComponent
        public void inject(PushSdkImpl pushSdkImpl) {
            injectPushSdkImpl(pushSdkImpl);
        }
    }

    /**
     * Collects the ViewModelStoreOwner for one browser subcomponent and keeps the parent so the
     * subcomponent can reuse the parent's providers.
     */
    public static final class BrowserSubComponentBuilder implements BrowserSubComponent.Builder {
        private final SdkComponentImpl sdkComponentImpl;
        private ViewModelStoreOwner withViewModelStoreOwner;

        private BrowserSubComponentBuilder(SdkComponentImpl sdkComponentImpl) {
            this.sdkComponentImpl = sdkComponentImpl;
        }

        @Override // ru.telvolin.push.di.BrowserSubComponent.Builder
        public BrowserSubComponentBuilder withViewModelStoreOwner(ViewModelStoreOwner viewModelStoreOwner) {
            // A null owner is rejected at once with a NullPointerException; a second call replaces
            // the owner.
            this.withViewModelStoreOwner = Preconditions.checkNotNull(viewModelStoreOwner);
            return this;
        }

        @Override // ru.telvolin.push.di.BrowserSubComponent.Builder
        public BrowserSubComponent build() {
            // Throws IllegalStateException if no owner was supplied. Each build creates a new
            // SdkBrowserModule and a new subcomponent.
            Preconditions.checkBuilderRequirement(this.withViewModelStoreOwner, ViewModelStoreOwner.class);
            return new BrowserSubComponentImpl(this.sdkComponentImpl, new SdkBrowserModule(), this.withViewModelStoreOwner);
        }
    }

    /**
     * Its only binding is the browser view model, built from the supplied owner plus the parent's
     * cached client and host check use case.
     */
    public static final class BrowserSubComponentImpl implements BrowserSubComponent {
        private final BrowserSubComponentImpl browserSubComponentImpl = this;
        private Provider<BrowserViewModel> providesViewModelProvider;
        private final SdkComponentImpl sdkComponentImpl;
        private Provider<ViewModelStoreOwner> withViewModelStoreOwnerProvider;

        private BrowserSubComponentImpl(SdkComponentImpl sdkComponentImpl, SdkBrowserModule sdkBrowserModule, ViewModelStoreOwner viewModelStoreOwner) {
            this.sdkComponentImpl = sdkComponentImpl;
            initialize(sdkBrowserModule, viewModelStoreOwner);
        }

        private void initialize(SdkBrowserModule sdkBrowserModule, ViewModelStoreOwner viewModelStoreOwner) {
            Provider<ViewModelStoreOwner> create = InstanceFactory.create(viewModelStoreOwner);
            this.withViewModelStoreOwnerProvider = create;
            // Reads the parent's provider fields directly, so the view model shares the parent's
            // PushSdkClient and HostCheckUseCase. DoubleCheck gives one view model per
            // subcomponent, so two activities injected through the same subcomponent would receive
            // the same object.
            this.providesViewModelProvider = DoubleCheck.provider(SdkBrowserModule_ProvidesViewModelFactory.create(sdkBrowserModule, create, this.sdkComponentImpl.pushSdkClientProvider, this.sdkComponentImpl.hostCheckUseCaseProvider));
        }

        private SdkWebActivity injectSdkWebActivity(SdkWebActivity sdkWebActivity) {
            // The activity's view model comes from that cached provider, so repeated injections
            // through one subcomponent set the same instance.
            SdkWebActivity_MembersInjector.injectViewModel(sdkWebActivity, this.providesViewModelProvider.get());
            return sdkWebActivity;
        }

        @Override // ru.telvolin.push.di.BrowserSubComponent
        public void inject(SdkWebActivity sdkWebActivity) {
            injectSdkWebActivity(sdkWebActivity);
        }
    }
}
