package ru.telvolin.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.NotificationSettingsApi;

/**
 * Builds NotificationSettingsApi from the module and the Retrofit value taken from retrofitProvider.
 * retrofitProvider.get() is called again on every get() of this class.
 */
public final class SdkApiModule_ProvidesNotificationSettingsApiFactory implements Factory<NotificationSettingsApi> {
  private final SdkApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SdkApiModule_ProvidesNotificationSettingsApiFactory(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationSettingsApi get() {
    return providesNotificationSettingsApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesNotificationSettingsApiFactory create(SdkApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SdkApiModule_ProvidesNotificationSettingsApiFactory(module, retrofitProvider);
  }

  public static NotificationSettingsApi providesNotificationSettingsApi(SdkApiModule instance,
      Retrofit retrofit) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.providesNotificationSettingsApi(retrofit));
  }
}
