package ru.telvolin.push.player.widgets

import android.view.View

/**
 * Calls postLayout once, on the first layout pass that gives the view a non-zero height.
 */
class FlowWidgetLayoutChangeListener(
    private val postLayout: (FlowWidget) -> Unit
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // this listener callbacks after each layout pass, we don't need it anymore once
        // the layout have been setup, so just remove the listener
        if (bottom > top) {
            // This runs even when v is not a FlowWidget, and in that case postLayout never runs.
            v.removeOnLayoutChangeListener(this)
            (v as? FlowWidget)?.let { widget ->
                postLayout.invoke(widget)
            }
        }
    }
}
