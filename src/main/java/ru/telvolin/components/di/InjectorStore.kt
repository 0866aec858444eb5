/*
 * Keeps Injector instances in a process-wide map by string key; registering under an existing key
 * replaces the earlier one, and get returns null for unknown keys.
 */
package ru.telvolin.components.di

import androidx.annotation.Keep

@Keep
internal object InjectorStore {
    private val injectors: MutableMap<String, Injector> = mutableMapOf()

    fun get(key: String): Injector? {
        return injectors[key]
    }

    fun registerInjector(key: String, injector: Injector) {
        injectors[key] = injector
    }
}
