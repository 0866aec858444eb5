/*
 * Creates a BrowserLauncher from a Context through SdkNotificationModule.browserLauncher. get()
 * resolves the Context Provider on each call and delegates to the static method, which guards the
 * result against null. The module method decides whether the launcher is new each time.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.components.web.browser.BrowserLauncher;

public final class SdkNotificationModule_BrowserLauncherFactory implements Factory<BrowserLauncher> {
  private final SdkNotificationModule module;

  private final Provider<Context> contextProvider;

  public SdkNotificationModule_BrowserLauncherFactory(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BrowserLauncher get() {
    return browserLauncher(module, contextProvider.get());
  }

  public static SdkNotificationModule_BrowserLauncherFactory create(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    return new SdkNotificationModule_BrowserLauncherFactory(module, contextProvider);
  }

  public static BrowserLauncher browserLauncher(SdkNotificationModule instance, Context context) {
    // A null launcher from the module is rejected with NullPointerException at injection time.
    return Preconditions.checkNotNull(instance.browserLauncher(context));
  }
}
