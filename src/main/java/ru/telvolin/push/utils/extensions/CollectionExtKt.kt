package ru.telvolin.push.utils.extensions

import m9.e_2

internal fun Map<*,*>.toJson(): String {
    // A new e_2 is created on every call. Nothing is shared between calls.
    val serializer = e_2()
    return serializer.q(this).toString()
}
