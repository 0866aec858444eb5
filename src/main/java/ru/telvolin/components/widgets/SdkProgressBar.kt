/*
 * Inflates layout_sdk_progress_bar into this FrameLayout at construction, so the view's content
 * comes entirely from that layout resource.
 */
package ru.telvolin.components.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.telvolin.components.R

internal class SdkProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_sdk_progress_bar, this)
    }
}
