/*
 * Supplies EventPublisher objects as a Dagger Factory. get and newInstance build a new instance on
 * each call. create returns one shared factory, which InstanceHolder creates lazily the first time
 * it is used.
 */
package ru.telvolin.push.metrica;

import dagger.internal.Factory;

public final class EventPublisher_Factory implements Factory<EventPublisher> {
  @Override
  public EventPublisher get() {
    return newInstance();
  }

  public static EventPublisher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventPublisher newInstance() {
    return new EventPublisher();
  }

  public static final class InstanceHolder {
    private static final EventPublisher_Factory INSTANCE = new EventPublisher_Factory();

    private InstanceHolder() {
    }
  }
}
