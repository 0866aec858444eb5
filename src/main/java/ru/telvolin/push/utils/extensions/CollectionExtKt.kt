package ru.telvolin.push.utils.extensions

import com.google.gson.Gson

internal fun Map<*,*>.toJson(): String {
    // A new Gson is created on every call. Nothing is shared between calls.
    val serializer = Gson()
    return serializer.toJson(this).toString()
}
