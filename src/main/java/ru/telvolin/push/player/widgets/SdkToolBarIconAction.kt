package ru.telvolin.push.player.widgets

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

internal class SdkToolBarIconAction(private val iconDrawable: Drawable?) : (FlowWidget) -> Unit {

    /**
     * A null drawable or one that is not AnimatedVectorDrawableCompat is skipped, and the widget is shown either way.
     */
    override fun invoke(widget: FlowWidget) {
        iconDrawable?.apply {
            (this as? AnimatedVectorDrawableCompat)?.start()
        }

        widget.show(false)
    }
}
