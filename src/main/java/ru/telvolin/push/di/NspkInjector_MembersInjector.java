package ru.telvolin.push.di;

import ru.telvolin.components.domain.image.ImageLoader;
import ru.telvolin.components.nspk.domain.repo.NspkRepository;
import ru.telvolin.push.data.domain.NotificationInteractor;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

import dagger.MembersInjector;

/**
 * Sets the four dependency fields of an NspkInjector. Each injectMembers call asks every provider
 * for get() again, so any reuse of values is up to the providers.
 */
public final class NspkInjector_MembersInjector implements MembersInjector<NspkInjector> {
  private final hb.a_2<NspkRepository> nspkRepositoryProvider;

  private final hb.a_2<NotificationInteractor> notificationInteractorProvider;

  private final hb.a_2<PushSdkEventPublisher> eventPublisherProvider;

  private final hb.a_2<ImageLoader> imageLoaderProvider;

  public NspkInjector_MembersInjector(hb.a_2<NspkRepository> nspkRepositoryProvider,
      hb.a_2<NotificationInteractor> notificationInteractorProvider,
      hb.a_2<PushSdkEventPublisher> eventPublisherProvider,
      hb.a_2<ImageLoader> imageLoaderProvider) {
    this.nspkRepositoryProvider = nspkRepositoryProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<NspkInjector> create(
      hb.a_2<NspkRepository> nspkRepositoryProvider,
      hb.a_2<NotificationInteractor> notificationInteractorProvider,
      hb.a_2<PushSdkEventPublisher> eventPublisherProvider,
      hb.a_2<ImageLoader> imageLoaderProvider) {
    return new NspkInjector_MembersInjector(nspkRepositoryProvider, notificationInteractorProvider, eventPublisherProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(NspkInjector instance) {
    // Fields are set in this order: repository, interactor, publisher, image loader. If a get()
    // throws, the fields after it stay unset.
    injectNspkRepository(instance, nspkRepositoryProvider.get());
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
    injectEventPublisher(instance, eventPublisherProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * The static setters assign a single field directly without a provider. They rely on the fields
   * being reachable from this package.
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
