/*
 * Supplies OneShotWorker instances to Dagger. get() resolves the WorkManager provider and passes
 * the result to the constructor, so every call yields a new worker object. create and newInstance
 * provide static entry points for building the factory or the worker directly.
 */
package ru.telvolin.push.utils;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneShotWorker_Factory implements Factory<OneShotWorker> {
    private final Provider<WorkManager> workManagerProvider;

    public OneShotWorker_Factory(Provider<WorkManager> workManagerProvider) {
        this.workManagerProvider = workManagerProvider;
    }

    public static OneShotWorker_Factory create(Provider<WorkManager> workManagerProvider) {
        return new OneShotWorker_Factory(workManagerProvider);
    }

    public static OneShotWorker newInstance(WorkManager workManager) {
        return new OneShotWorker(workManager);
    }

    @Override
    public OneShotWorker get() {
        return newInstance(this.workManagerProvider.get());
    }
}
