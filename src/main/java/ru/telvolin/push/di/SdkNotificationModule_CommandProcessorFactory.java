/*
 * Builds the CommandProcessor from a PushSdkClient, a TokensInteractor and a
 * NotificationSettingsRepository using SdkNotificationModule.commandProcessor. The class keeps the
 * module and three Providers. get() resolves the Providers in argument order and hands the values
 * to the static commandProcessor, which throws NullPointerException if the module returns null.
 * The static create wraps Providers for later use, while the static commandProcessor serves
 * callers that already hold all three values.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.CommandProcessor;
import ru.telvolin.push.data.domain.TokensInteractor;
import ru.telvolin.push.repository.settings.NotificationSettingsRepository;
import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkNotificationModule_CommandProcessorFactory implements Factory<CommandProcessor> {
  private final SdkNotificationModule module;

  /**
   * Each of the three Providers is asked for a value on every get(), so any scoping of these
   * objects lives in the Providers, not here.
   */
  private final Provider<PushSdkClient> pushSdkClientProvider;

  private final Provider<TokensInteractor> tokensInteractorProvider;

  private final Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;

  public SdkNotificationModule_CommandProcessorFactory(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<TokensInteractor> tokensInteractorProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider) {
    this.module = module;
    this.pushSdkClientProvider = pushSdkClientProvider;
    this.tokensInteractorProvider = tokensInteractorProvider;
    this.notificationSettingsRepositoryProvider = notificationSettingsRepositoryProvider;
  }

  @Override
  public CommandProcessor get() {
    // If the TokensInteractor Provider throws, for example, the call stops before the settings
    // repository is requested.
    return commandProcessor(module, pushSdkClientProvider.get(), tokensInteractorProvider.get(), notificationSettingsRepositoryProvider.get());
  }

  public static SdkNotificationModule_CommandProcessorFactory create(SdkNotificationModule module,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<TokensInteractor> tokensInteractorProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider) {
    return new SdkNotificationModule_CommandProcessorFactory(module, pushSdkClientProvider, tokensInteractorProvider, notificationSettingsRepositoryProvider);
  }

  public static CommandProcessor commandProcessor(SdkNotificationModule instance,
      PushSdkClient pushSdkClient, TokensInteractor tokensInteractor,
      NotificationSettingsRepository notificationSettingsRepository) {
    return Preconditions.checkNotNull(instance.commandProcessor(pushSdkClient, tokensInteractor, notificationSettingsRepository));
  }
}
