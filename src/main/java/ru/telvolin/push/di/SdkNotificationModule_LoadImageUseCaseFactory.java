/*
 * Builds a LoadImageUseCase from a Context and an ImageLoader through
 * SdkNotificationModule.loadImageUseCase. Each get() resolves the Context Provider first and then
 * the ImageLoader Provider, and forwards both to the static method, which adds the null check. The
 * ImageLoader arrives through its own Provider rather than being built here, so the choice of
 * loader stays with whatever binding supplies that Provider.
 */
package ru.telvolin.push.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.components.domain.image.ImageLoader;
import ru.telvolin.push.repository.LoadImageUseCase;

public final class SdkNotificationModule_LoadImageUseCaseFactory implements Factory<LoadImageUseCase> {
  private final SdkNotificationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public SdkNotificationModule_LoadImageUseCaseFactory(SdkNotificationModule module,
      Provider<Context> contextProvider, Provider<ImageLoader> imageLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public LoadImageUseCase get() {
    return loadImageUseCase(module, contextProvider.get(), imageLoaderProvider.get());
  }

  public static SdkNotificationModule_LoadImageUseCaseFactory create(SdkNotificationModule module,
      Provider<Context> contextProvider, Provider<ImageLoader> imageLoaderProvider) {
    return new SdkNotificationModule_LoadImageUseCaseFactory(module, contextProvider, imageLoaderProvider);
  }

  public static LoadImageUseCase loadImageUseCase(SdkNotificationModule instance, Context context,
      ImageLoader imageLoader) {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.loadImageUseCase(context, imageLoader));
  }
}
