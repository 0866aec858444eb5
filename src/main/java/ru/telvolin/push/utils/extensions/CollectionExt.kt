package ru.telvolin.push.utils.extensions

import com.google.gson.Gson

internal fun Map<*,*>.toJson(): String {
    // A new Gson is created on every call. Nothing is shared between calls.
    val serializer = Gson()
    return serializer.toJson(this).toString()
}

/**
 * The pair as a map entry: first is the key and second the value.
 */
internal val <K, V> Pair<K, V>.asEntry: Map.Entry<K, V>
    get() = object : Map.Entry<K, V> {
        override val key: K = first
        override val value: V = second
    }
