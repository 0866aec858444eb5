/*
 * Builds the NotificationSettingsRepository as a Dagger Factory. It holds the settings module and
 * eight providers, and each get call takes one value from every provider and hands them to the
 * module's notificationSettingsRepository method. The static create method only wraps the
 * constructor. The static notificationSettingsRepository method lets callers make the same module
 * call with values they already have. If the module returns null,
 * Preconditions.checkNotNullFromProvides throws instead of passing null on to dependents.
 */
package ru.telvolin.push.di;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.NotificationSettingsApi;
import ru.telvolin.push.repository.AppInfoUseCase;
import ru.telvolin.push.repository.settings.NotificationSettingsRepository;
import ru.telvolin.push.repository.token.TokensRepository;
import ru.telvolin.push.repository.uid.UidRepository;
import ru.telvolin.push.utils.OneShotWorker;
import ru.telvolin.push.utils.PreferencesHelper;

public final class SdkSettingsModule_NotificationSettingsRepositoryFactory
    implements Factory<NotificationSettingsRepository> {
  /**
   * The repository is built through an instance method of this module, so the factory must keep
   * the module object and not just its class.
   */
  private final SdkSettingsModule module;

  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  private final Provider<TokensRepository> tokensRepositoryProvider;

  private final Provider<NotificationSettingsApi> apiProvider;

  private final Provider<OneShotWorker> workerProvider;

  private final Provider<AppInfoUseCase> appInfoUseCaseProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<UidRepository> uidRepositoryProvider;

  /**
   * Only stores the providers. None is called here, so no dependency is built until get runs.
   */
  public SdkSettingsModule_NotificationSettingsRepositoryFactory(SdkSettingsModule module,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<TokensRepository> tokensRepositoryProvider,
      Provider<NotificationSettingsApi> apiProvider, Provider<OneShotWorker> workerProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<UidRepository> uidRepositoryProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
    this.tokensRepositoryProvider = tokensRepositoryProvider;
    this.apiProvider = apiProvider;
    this.workerProvider = workerProvider;
    this.appInfoUseCaseProvider = appInfoUseCaseProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.workManagerProvider = workManagerProvider;
    this.uidRepositoryProvider = uidRepositoryProvider;
  }

  @Override
  public NotificationSettingsRepository get() {
    // Providers are called in the order of the module method's parameters. Whether each call
    // returns a fresh or shared object depends on how that provider was bound, so separate get
    // calls can yield separate repositories. An exception from any provider stops the build before
    // the module is reached.
    return notificationSettingsRepository(module, notificationManagerProvider.get(), tokensRepositoryProvider.get(), apiProvider.get(), workerProvider.get(), appInfoUseCaseProvider.get(), preferencesHelperProvider.get(), workManagerProvider.get(), uidRepositoryProvider.get());
  }

  /**
   * A static creation point with the same parameters as the constructor.
   */
  public static SdkSettingsModule_NotificationSettingsRepositoryFactory create(
      SdkSettingsModule module,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<TokensRepository> tokensRepositoryProvider,
      Provider<NotificationSettingsApi> apiProvider, Provider<OneShotWorker> workerProvider,
      Provider<AppInfoUseCase> appInfoUseCaseProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<UidRepository> uidRepositoryProvider) {
    return new SdkSettingsModule_NotificationSettingsRepositoryFactory(module, notificationManagerProvider, tokensRepositoryProvider, apiProvider, workerProvider, appInfoUseCaseProvider, preferencesHelperProvider, workManagerProvider, uidRepositoryProvider);
  }

  public static NotificationSettingsRepository notificationSettingsRepository(
      SdkSettingsModule instance, NotificationManagerCompat notificationManager,
      TokensRepository tokensRepository, NotificationSettingsApi api, OneShotWorker worker,
      AppInfoUseCase appInfoUseCase, PreferencesHelper preferencesHelper,
      WorkManager workManager, UidRepository uidRepository) {
    // A null from the module method fails here at once instead of surfacing later in code that
    // uses the repository.
    return Preconditions.checkNotNullFromProvides(instance.notificationSettingsRepository(notificationManager, tokensRepository, api, worker, appInfoUseCase, preferencesHelper, workManager, uidRepository));
  }
}
