/*
 * Supplies an ImageLoader created from a Context by SdkNotificationModule.imageLoader. get()
 * resolves the Context Provider on each call and passes the Context through the static method.
 * That method can also be called directly with a Context, skipping the factory.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.components.domain.image.ImageLoader;

public final class SdkNotificationModule_ImageLoaderFactory implements Factory<ImageLoader> {
  private final SdkNotificationModule module;

  private final Provider<Context> contextProvider;

  public SdkNotificationModule_ImageLoaderFactory(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageLoader get() {
    return imageLoader(module, contextProvider.get());
  }

  public static SdkNotificationModule_ImageLoaderFactory create(SdkNotificationModule module,
      Provider<Context> contextProvider) {
    return new SdkNotificationModule_ImageLoaderFactory(module, contextProvider);
  }

  public static ImageLoader imageLoader(SdkNotificationModule instance, Context context) {
    // Throws NullPointerException instead of injecting a null ImageLoader.
    return Preconditions.checkNotNull(instance.imageLoader(context));
  }
}
