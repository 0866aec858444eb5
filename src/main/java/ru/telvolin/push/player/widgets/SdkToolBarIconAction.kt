package ru.telvolin.push.player.widgets

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.c_2

internal class SdkToolBarIconAction(private val iconDrawable: Drawable?) : (FlowWidget) -> Unit {

    /**
     * A null drawable or one that is not c_2 is skipped, and the widget is shown either way.
     */
    override fun invoke(widget: FlowWidget) {
        iconDrawable?.apply {
            (this as? c_2)?.start()
        }

        widget.show(false)
    }
}
