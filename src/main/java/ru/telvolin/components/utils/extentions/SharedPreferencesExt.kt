/*
 * Typed helpers over SharedPreferences: getOrNull returns null for absent keys and otherwise reads
 * by the requested class, while the set operator picks the put call from the runtime value type
 * and writes through editor. Both sides handle only String, Int, Float, Long and Boolean, and
 * throw TypeNotSupportedException for anything else.
 */
package ru.telvolin.components.utils.extentions

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * The lambda must return the editor it received, because apply() is called on that result, so each
 * call makes one asynchronous write batch.
 */
fun SharedPreferences.editor(operation: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
    val edit: SharedPreferences.Editor = edit()

    operation(edit).apply()
}

@Suppress("UNCHECKED_CAST")
@Throws(TypeNotSupportedException::class)
fun <T : Any> SharedPreferences.getOrNull(key: String, clazz: KClass<T>): T? {
    // The fallback values are never returned, since the key's presence is checked first.
    return (if (contains(key)) {
        when (clazz) {
            String::class -> getString(key, "")
            Int::class -> getInt(key, -1)
            Float::class -> getFloat(key, -1F)
            Long::class -> getLong(key, -1)
            Boolean::class -> getBoolean(key, false)
            else -> throw TypeNotSupportedException()
        }
    } else {
        null
    }) as T?
}

/**
 * Same as getOrNull(key, clazz) with the class taken from [T].
 */
@Throws(TypeNotSupportedException::class)
inline fun <reified T : Any> SharedPreferences.getOrNull(key: String): T? = getOrNull(key, T::class)

operator fun SharedPreferences.set(key: String, value: Any?) {
    when (value) {
        is String? -> {
            editor {
                putString(key, value)
            }
        }
        is Int -> {
            editor {
                putInt(key, value)
            }
        }
        is Float -> {
            editor {
                putFloat(key, value)
            }
        }
        is Long -> {
            editor {
                putLong(key, value)
            }
        }
        is Boolean -> {
            editor {
                putBoolean(key, value)
            }
        }
        else -> {
            throw TypeNotSupportedException()
        }
    }
}
