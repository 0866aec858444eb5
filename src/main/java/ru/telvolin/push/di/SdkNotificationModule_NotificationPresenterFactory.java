/*
 * Builds a NotificationPresenter for PushNotification values by taking nine dependencies from
 * their providers and handing them to SdkNotificationModule.notificationPresenter. Callers keep
 * the factory and call get() each time a presenter is needed. The factory stores no result, so
 * every call asks each provider again and runs the module method again. The static
 * notificationPresenter method does the same work with plain values, for callers that already hold
 * the dependencies. A null result from the module stops the call with an exception instead of
 * passing null on.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.CommandProcessor;
import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.data.domain.TokensInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract.NotificationPresenter;
import ru.telvolin.push.presentation.notification.presenter.NotificationContract.PushNotification;
import ru.telvolin.push.repeater.domain.repository.UpdateCacheUseCase;
import ru.telvolin.push.repository.contacts.ContactsRepository;
import ru.telvolin.push.repository.contacts.DecoratePhoneNumberUseCase;
import ru.telvolin.push.repository.settings.NotificationSettingsRepository;
import ru.telvolin.push.repository.uid.UidRepository;

public final class SdkNotificationModule_NotificationPresenterFactory implements Factory<NotificationPresenter<PushNotification>> {
  /**
   * Module instance whose notificationPresenter method does the building; it is set once in the
   * constructor and never replaced.
   */
  private final SdkNotificationModule module;

  /**
   * Providers are kept rather than their values, so nothing is resolved until get() runs; the nine
   * providers match the module method's parameters one to one.
   */
  private final Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;

  private final Provider<NotificationInteractor> interactorProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<TokensInteractor> tokensInteractorProvider;

  private final Provider<PushSdkEventPublisher> eventPublisherProvider;

  private final Provider<CommandProcessor> commandProcessorProvider;

  private final Provider<UidRepository> uidRepositoryProvider;

  /**
   * UpdateCacheUseCase is the same type that SdkRepeaterModule_ProvidesUpdateCacheUseCaseFactory
   * produces.
   */
  private final Provider<UpdateCacheUseCase> updateCacheUseCaseProvider;

  private final Provider<DecoratePhoneNumberUseCase> decoratePhoneNumberUseCaseProvider;

  public SdkNotificationModule_NotificationPresenterFactory(SdkNotificationModule module,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider,
      Provider<NotificationInteractor> interactorProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<TokensInteractor> tokensInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<CommandProcessor> commandProcessorProvider,
      Provider<UidRepository> uidRepositoryProvider,
      Provider<UpdateCacheUseCase> updateCacheUseCaseProvider,
      Provider<DecoratePhoneNumberUseCase> decoratePhoneNumberUseCaseProvider) {
    this.module = module;
    this.notificationSettingsRepositoryProvider = notificationSettingsRepositoryProvider;
    this.interactorProvider = interactorProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.tokensInteractorProvider = tokensInteractorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
    this.commandProcessorProvider = commandProcessorProvider;
    this.uidRepositoryProvider = uidRepositoryProvider;
    this.updateCacheUseCaseProvider = updateCacheUseCaseProvider;
    this.decoratePhoneNumberUseCaseProvider = decoratePhoneNumberUseCaseProvider;
  }

  @Override
  public NotificationPresenter<PushNotification> get() {
    // Values are fetched fresh on every call, in the order of the module method's parameters; if
    // any provider throws, the module method is never reached and the exception goes to the
    // caller.
    return notificationPresenter(module, notificationSettingsRepositoryProvider.get(), interactorProvider.get(), contactsRepositoryProvider.get(), tokensInteractorProvider.get(), eventPublisherProvider.get(), commandProcessorProvider.get(), uidRepositoryProvider.get(), updateCacheUseCaseProvider.get(), decoratePhoneNumberUseCaseProvider.get());
  }

  /**
   * Does the same as the constructor, through a static method. No argument is checked for null
   * here, so a null provider only fails later, when get() calls it.
   */
  public static SdkNotificationModule_NotificationPresenterFactory create(SdkNotificationModule module,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider,
      Provider<NotificationInteractor> interactorProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<TokensInteractor> tokensInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<CommandProcessor> commandProcessorProvider,
      Provider<UidRepository> uidRepositoryProvider,
      Provider<UpdateCacheUseCase> updateCacheUseCaseProvider,
      Provider<DecoratePhoneNumberUseCase> decoratePhoneNumberUseCaseProvider) {
    return new SdkNotificationModule_NotificationPresenterFactory(module, notificationSettingsRepositoryProvider, interactorProvider, contactsRepositoryProvider, tokensInteractorProvider, eventPublisherProvider, commandProcessorProvider, uidRepositoryProvider, updateCacheUseCaseProvider, decoratePhoneNumberUseCaseProvider);
  }

  public static NotificationPresenter<PushNotification> notificationPresenter(
      SdkNotificationModule instance, NotificationSettingsRepository notificationSettingsRepository,
      NotificationInteractor interactor, ContactsRepository contactsRepository,
      TokensInteractor tokensInteractor, PushSdkEventPublisher eventPublisher,
      CommandProcessor commandProcessor, UidRepository uidRepository,
      UpdateCacheUseCase updateCacheUseCase,
      DecoratePhoneNumberUseCase decoratePhoneNumberUseCase) {
    // checkNotNullFromProvides returns the module's result unchanged or throws
    // NullPointerException when it is null, so callers of this method never get a null presenter.
    return Preconditions.checkNotNullFromProvides(instance.notificationPresenter(notificationSettingsRepository, interactor, contactsRepository, tokensInteractor, eventPublisher, commandProcessor, uidRepository, updateCacheUseCase, decoratePhoneNumberUseCase));
  }
}
