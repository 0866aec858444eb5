/*
 * Normalizes a phone string and derives a masked form. Input of ten or more characters without a
 * leading "+" becomes "+7" plus its last ten characters. For example, "9123456789" becomes
 * "+79123456789", which is masked as "+7912xxxxx89".
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

@Keep
class Phone private constructor(s: String) {

    val number: String
    private val decoratable: Boolean

    val masked: String by lazy {
        if (decoratable) {
            val prefix = number.take(number.length - 10)
            val mainPart = number.takeLast(10)

            prefix + mainPart.take(3) + XXXXX + mainPart.takeLast(2)
        } else number
    }

    companion object {
        private const val XXXXX = "xxxxx"

        fun fromNumber(number: String) = Phone(number)

        // Strips the two leading and two trailing placeholder characters
        fun fromPlaceholder(placeholder: String) =
            Phone(placeholder.substring(2, placeholder.lastIndex - 1))
    }

    /**
     * Because decoratable requires ten or more characters, number is then at least ten long and
     * the masked prefix length is never negative.
     */
    init {
        decoratable = s.length >= 10
        number = if (s.length >= 10 && !s.startsWith("+")) "+7" + s.takeLast(10) else s
    }
}
