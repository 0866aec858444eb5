package ru.telvolin.components.utils.extentions

/**
 * Ищет среди значений [E] то, для которого функция возвращает [value], либо возвращает null.
 */
inline fun <reified E : Enum<E>, V> ((E) -> V).findBy(value: V): E? {
    // If several constants map to the same value, the first in declaration order wins.
    return enumValues<E>().firstOrNull { this(it) == value }
}
