/*
 * Holds four flags describing a page load's progress and visibility.
 */
package ru.telvolin.components.web

import androidx.annotation.Keep

@Keep
data class PageState(
    val isRedirect: Boolean,
    val isStarted: Boolean,
    val isFinished: Boolean,
    val isVisible: Boolean
)
