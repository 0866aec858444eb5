package ru.telvolin.push.data.domain.workers;

import dagger.MembersInjector;

import hb.a_2;

import ru.telvolin.push.data.network.api.CallbackApi;

public final class PushCallbackWorker_MembersInjector implements MembersInjector<PushCallbackWorker> {
  private final a_2<CallbackApi> apiProvider;

  public PushCallbackWorker_MembersInjector(a_2<CallbackApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<PushCallbackWorker> create(a_2<CallbackApi> apiProvider) {
    return new PushCallbackWorker_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(PushCallbackWorker instance) {
    // Reads apiProvider on every call; the api field stays unset until this or injectApi runs.
    injectApi(instance, apiProvider.get());
  }

  /**
   * Direct assignment needs api to be non-private.
   */
  public static void injectApi(PushCallbackWorker instance, CallbackApi api) {
    instance.api = api;
  }
}
