/*
 * Throwable raised by the preference helpers when a value type is unsupported.
 */
package ru.telvolin.components.utils.extentions

class TypeNotSupportedException(
    message: String = NOT_SUPPORTED_TYPE
) : Throwable(message) {

    companion object {
        const val NOT_SUPPORTED_TYPE = "Not supported type"
    }
}
