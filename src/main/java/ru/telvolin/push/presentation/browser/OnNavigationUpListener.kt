package ru.telvolin.push.presentation.browser

import androidx.annotation.Keep

/**
 * Told when the user navigates up from a screen.
 */
@Keep
interface OnNavigationUpListener {

    fun onNavigationUp()
}
