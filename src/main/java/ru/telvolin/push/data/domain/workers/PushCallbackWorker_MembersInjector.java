/*
 * Dagger members injector that sets the api field of a PushCallbackWorker from a CallbackApi
 * provider. The worker's field must not be private for the static setter to assign it.
 */
package ru.telvolin.push.data.domain.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.push.data.network.api.CallbackApi;

public final class PushCallbackWorker_MembersInjector implements MembersInjector<PushCallbackWorker> {
  private final Provider<CallbackApi> apiProvider;

  public PushCallbackWorker_MembersInjector(Provider<CallbackApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<PushCallbackWorker> create(Provider<CallbackApi> apiProvider) {
    return new PushCallbackWorker_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(PushCallbackWorker instance) {
    // Takes a fresh value from the provider on each injection.
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(PushCallbackWorker instance, CallbackApi api) {
    instance.api = api;
  }
}
