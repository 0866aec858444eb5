package ru.telvolin.push.di;

import ba.b_2;
import ba.d_2;

import ff.u_2;

import hb.a_2;

import ru.telvolin.push.data.network.api.NotificationSettingsApi;

/**
 * Builds NotificationSettingsApi from the module and the u_2 value taken from retrofitProvider.
 * retrofitProvider.get() is called again on every get() of this class.
 */
public final class SdkApiModule_ProvidesNotificationSettingsApiFactory implements b_2<NotificationSettingsApi> {
  private final SdkApiModule module;

  private final a_2<u_2> retrofitProvider;

  public SdkApiModule_ProvidesNotificationSettingsApiFactory(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationSettingsApi get() {
    return providesNotificationSettingsApi(module, retrofitProvider.get());
  }

  public static SdkApiModule_ProvidesNotificationSettingsApiFactory create(SdkApiModule module,
      a_2<u_2> retrofitProvider) {
    return new SdkApiModule_ProvidesNotificationSettingsApiFactory(module, retrofitProvider);
  }

  public static NotificationSettingsApi providesNotificationSettingsApi(SdkApiModule instance,
      u_2 retrofit) {
    // The module's result is passed through d_2.d before it is returned.
    return d_2.d(instance.providesNotificationSettingsApi(retrofit));
  }
}
