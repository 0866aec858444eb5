/*
 * Dagger members injector for NotificationSettingsWorker. It assigns the worker's api and
 * preferencesHelper fields after the worker has been created. injectMembers takes one value from
 * each provider in turn and hands it to the matching static setter. The setters write the fields
 * directly, so those fields must not be private.
 */
package ru.telvolin.push.data.domain.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.NotificationSettingsApi;
import ru.telvolin.push.utils.PreferencesHelper;

public final class NotificationSettingsWorker_MembersInjector implements MembersInjector<NotificationSettingsWorker> {
  private final Provider<NotificationSettingsApi> apiProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public NotificationSettingsWorker_MembersInjector(Provider<NotificationSettingsApi> apiProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.apiProvider = apiProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<NotificationSettingsWorker> create(
      Provider<NotificationSettingsApi> apiProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new NotificationSettingsWorker_MembersInjector(apiProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsWorker instance) {
    // The api is set first and the preferences helper second. Both fields are set before
    // injectMembers returns.
    injectApi(instance, apiProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Overwrites any value already in the field. Calling it again replaces the earlier api.
   */
  public static void injectApi(NotificationSettingsWorker instance, NotificationSettingsApi api) {
    instance.api = api;
  }

  public static void injectPreferencesHelper(NotificationSettingsWorker instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
