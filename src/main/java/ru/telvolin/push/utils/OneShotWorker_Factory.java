package ru.telvolin.push.utils;

import androidx.work.WorkManager;

import ba.b_2;

import hb.a_2;

/**
 * Nothing is cached. Every get() builds a new OneShotWorker around whatever WorkManager the
 * provider returns.
 */
public final class OneShotWorker_Factory implements b_2<OneShotWorker> {
    private final a_2<WorkManager> workManagerProvider;

    public OneShotWorker_Factory(a_2<WorkManager> workManagerProvider) {
        this.workManagerProvider = workManagerProvider;
    }

    public static OneShotWorker_Factory create(a_2<WorkManager> workManagerProvider) {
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
