package ru.telvolin.push.utils;

import android.content.SharedPreferences;

import ba.b_2;

import hb.a_2;

/**
 * Each get() wraps the provider's SharedPreferences in a new PreferencesHelper. Two helpers share
 * stored data only when the provider returns the same preferences.
 */
public final class PreferencesHelper_Factory implements b_2<PreferencesHelper> {
    private final a_2<SharedPreferences> preferencesProvider;

    public PreferencesHelper_Factory(a_2<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesHelper_Factory create(a_2<SharedPreferences> preferencesProvider) {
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
