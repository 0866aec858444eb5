/*
 * Supplies PreferencesHelper instances to Dagger by wrapping a SharedPreferences taken from the
 * stored provider. The provider is queried only inside get(), which creates a new helper on every
 * call. Whether those helpers share one SharedPreferences depends on how that provider is scoped.
 */
package ru.telvolin.push.utils;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesHelper_Factory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesHelper_Factory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesHelper_Factory(preferencesProvider);
    }

    public static PreferencesHelper newInstance(SharedPreferences sharedPreferences) {
        return new PreferencesHelper(sharedPreferences);
    }

    @Override
    public PreferencesHelper get() {
        return newInstance(this.preferencesProvider.get());
    }
}
