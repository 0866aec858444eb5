/*
 * Exposes SdkNetworkModule.pushSdkEndPoint as a Factory of Retrofit with no other inputs. Both
 * get() and the static method return whatever OkHttpFactory.INSTANCE.getUmsEndPoint() gives.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SdkNetworkModule_PushSdkEndPointFactory implements Factory<Retrofit> {
  private final SdkNetworkModule module;

  public SdkNetworkModule_PushSdkEndPointFactory(SdkNetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return pushSdkEndPoint(module);
  }

  public static SdkNetworkModule_PushSdkEndPointFactory create(SdkNetworkModule module) {
    return new SdkNetworkModule_PushSdkEndPointFactory(module);
  }

  public static Retrofit pushSdkEndPoint(SdkNetworkModule instance) {
    // A null Retrofit fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.pushSdkEndPoint());
  }
}
