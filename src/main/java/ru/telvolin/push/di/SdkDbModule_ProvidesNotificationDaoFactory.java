/*
 * Supplies a NotificationDao to the dependency graph by asking SdkDbModule to build it from a
 * DbProvider. On each get() call the DbProvider is pulled fresh from its Provider and handed to
 * the static providesNotificationDao. Callers that already hold a DbProvider can call that static
 * method directly.
 */
package ru.telvolin.push.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.db.DbProvider;
import ru.telvolin.push.repeater.domain.repository.NotificationDao;

public final class SdkDbModule_ProvidesNotificationDaoFactory implements Factory<NotificationDao> {
  private final SdkDbModule module;

  private final Provider<DbProvider> dbProvider;

  public SdkDbModule_ProvidesNotificationDaoFactory(SdkDbModule module,
      Provider<DbProvider> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return providesNotificationDao(module, dbProvider.get());
  }

  public static SdkDbModule_ProvidesNotificationDaoFactory create(SdkDbModule module,
      Provider<DbProvider> dbProvider) {
    return new SdkDbModule_ProvidesNotificationDaoFactory(module, dbProvider);
  }

  public static NotificationDao providesNotificationDao(SdkDbModule instance,
      DbProvider dbProvider) {
    // Throws NullPointerException if the module returns null, so an injected NotificationDao is
    // never null.
    return Preconditions.checkNotNull(instance.providesNotificationDao(dbProvider));
  }
}
