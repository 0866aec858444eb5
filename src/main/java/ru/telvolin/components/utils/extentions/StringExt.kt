/*
 * Folds char codes as acc*31+code, so an empty string hashes to 0.
 */
package ru.telvolin.components.utils.extentions

@Suppress("NOTHING_TO_INLINE")
inline fun String.hash(): Int {
    return map(Char::code)
        .reduceOrNull { acc, hashInt -> 31 * acc + hashInt }
        ?: 0
}
