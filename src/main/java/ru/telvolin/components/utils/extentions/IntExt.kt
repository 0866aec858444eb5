package ru.telvolin.components.utils.extentions

/**
 * Unsigned hexadecimal digits without leading zeros: 3105 gives "c21", -1 gives "ffffffff".
 */
val Int.hex: String
    get() = Integer.toHexString(this)

/**
 * Same as [hex], for callers that call it as a function.
 */
@JvmName("hexOf")
fun Int.getHex(): String = hex
