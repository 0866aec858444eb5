package ru.telvolin.components.utils.extentions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Invisible, so the view keeps its place in the layout; [gone] frees it.
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
