/*
 * Stores and reads typed values in SharedPreferences, falling back to Gson JSON strings for types
 * that the set and getOrNull extensions reject with TypeNotSupportedException.
 */
package ru.telvolin.components.utils.helpers

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.reflect.KClass
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set

/**
 * preferences is public because the public inline get and put use it, and public inline functions
 * may only reach public members.
 */
@Keep
class PreferencesHelper(val preferences: SharedPreferences) {

    /**
     * Для неподдерживаемых типов значение читается из JSON
     */
    inline fun <reified T : Any> get(key: String): T? {
        return try {
            preferences.getOrNull<T>(key)
        } catch (ex: TypeNotSupportedException) {
            getFromJson(key, T::class)
        }
    }

    @Throws(TypeNotSupportedException::class)
    fun <T : Any> get(key: String, clazz: KClass<T>): T? {
        // Reads the raw string and parses it; malformed JSON gives null instead of throwing.
        return preferences.getOrNull<String>(key)?.let {
            try {
                Gson().fromJson(it, clazz.java)
            } catch (s: JsonSyntaxException) {
                null
            }
        }
    }

    fun <T : Any> getFromJson(key: String, clazz: KClass<T>): T? {
        // Unlike get(key, clazz), this turns every exception into null, not only JSON syntax
        // errors.
        return runCatching {
            val res = preferences.getOrNull<String>(key)?.let {
                Gson().fromJson(it, clazz.java)
            }

            return@runCatching res
        }.getOrNull()
    }

    inline fun <reified T : Any> put(key: String, value: T) {
        try {
            preferences.set(key, value)
        } catch (ex: TypeNotSupportedException) {
            put(key, value, T::class)
        }
    }

    /**
     * The value is serialized using the given class and stored as a string, which getFromJson can
     * later parse back.
     */
    fun <T : Any> put(key: String, value: T, clazz: KClass<T>) {
        preferences.set(
            key,
            Gson().toJson(
                value,
                clazz.java,
            ),
        )
    }

    fun remove(key: String) {
        // apply writes asynchronously, so the removal shows in memory at once but may not yet be
        // on disk.
        preferences.edit().remove(key).apply()
    }
}
