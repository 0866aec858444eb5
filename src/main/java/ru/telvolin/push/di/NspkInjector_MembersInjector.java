/*
 * Fills the four dependency fields of an NspkInjector from Dagger providers. injectMembers pulls
 * one value from each provider on every call and assigns them in a fixed order: repository,
 * notification interactor, event publisher, image loader. The static inject methods write each
 * field directly, so those fields cannot be private, and NspkInjector sits in this same package.
 */
package ru.telvolin.push.di;

import ru.telvolin.components.domain.image.ImageLoader;
import ru.telvolin.components.nspk.domain.repo.NspkRepository;
import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NspkInjector_MembersInjector implements MembersInjector<NspkInjector> {
  private final Provider<NspkRepository> nspkRepositoryProvider;

  private final Provider<NotificationInteractor> notificationInteractorProvider;

  private final Provider<PushSdkEventPublisher> eventPublisherProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public NspkInjector_MembersInjector(Provider<NspkRepository> nspkRepositoryProvider,
      Provider<NotificationInteractor> notificationInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.nspkRepositoryProvider = nspkRepositoryProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  /**
   * Same as calling the constructor; the providers are stored, not queried, until injectMembers
   * runs.
   */
  public static MembersInjector<NspkInjector> create(
      Provider<NspkRepository> nspkRepositoryProvider,
      Provider<NotificationInteractor> notificationInteractorProvider,
      Provider<PushSdkEventPublisher> eventPublisherProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new NspkInjector_MembersInjector(nspkRepositoryProvider, notificationInteractorProvider, eventPublisherProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(NspkInjector instance) {
    // Each provider's get() runs here once per injection, so a provider that creates objects gives
    // every NspkInjector its own instances.
    injectNspkRepository(instance, nspkRepositoryProvider.get());
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
    injectEventPublisher(instance, eventPublisherProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Static so a caller holding a ready value can set one field without a MembersInjector instance
   * or provider.
   */
  public static void injectNspkRepository(NspkInjector instance, NspkRepository nspkRepository) {
    instance.nspkRepository = nspkRepository;
  }

  public static void injectNotificationInteractor(NspkInjector instance,
      NotificationInteractor notificationInteractor) {
    instance.notificationInteractor = notificationInteractor;
  }

  public static void injectEventPublisher(NspkInjector instance,
      PushSdkEventPublisher eventPublisher) {
    instance.eventPublisher = eventPublisher;
  }

  public static void injectImageLoader(NspkInjector instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
