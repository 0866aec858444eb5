/*
 * Supplies PushSdkClient by asking SdkClientModule to build one from the Context given by
 * contextProvider.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkClientModule_PushSdkClientFactory implements Factory<PushSdkClient> {
  private final SdkClientModule module;

  private final Provider<Context> contextProvider;

  public SdkClientModule_PushSdkClientFactory(SdkClientModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushSdkClient get() {
    // No caching: every get() reads the context provider and calls the module again, so repeated
    // calls may return different clients unless the module reuses one.
    return pushSdkClient(module, contextProvider.get());
  }

  public static SdkClientModule_PushSdkClientFactory create(SdkClientModule module,
      Provider<Context> contextProvider) {
    return new SdkClientModule_PushSdkClientFactory(module, contextProvider);
  }

  /**
   * A null result from the module is turned into a NullPointerException instead of being returned.
   */
  public static PushSdkClient pushSdkClient(SdkClientModule instance, Context context) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.pushSdkClient(context));
  }
}
