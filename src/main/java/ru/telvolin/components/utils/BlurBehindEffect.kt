/*
 * Applies a blur-behind and dim effect to a window held through a weak reference. setup must be
 * called once after construction. On Android 12 (API level S) and newer, it sets the blur flag and
 * ties a cross-window blur listener to the decor view's attach state, so each blur on/off change
 * re-runs updateWindowForBlur. On older versions the no-blur dim is applied once. Every step
 * quietly does nothing after the window has been collected.
 */
package ru.telvolin.components.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import java.lang.ref.WeakReference
import java.util.function.Consumer

@Keep
internal class BlurBehindEffect(
    private val window: WeakReference<Window?>,
    private val blurRadius: Int,
    private val dimWithBlur: Float = DIM_WITH_BLUR,
    private val dimNoBlur: Float = DIM_NO_BLUR
) {

    private fun buildIsAtLeastS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    @RequiresApi(Build.VERSION_CODES.S)
    private fun setupWindowBlurListener(window: Window) {
        val windowManager = window.windowManager
        val blurEnableListener = Consumer<Boolean> { updateWindowForBlur(it) }
        val addListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Registering on attach and removing on detach keeps the listener active only
                // while the decor view is attached.
                windowManager.addCrossWindowBlurEnabledListener(blurEnableListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                windowManager.removeCrossWindowBlurEnabledListener(blurEnableListener)
            }
        }
        window.decorView.addOnAttachStateChangeListener(addListener)
    }

    private fun updateWindowForBlur(blursEnabled: Boolean) {
        window.get()?.let { window ->
            window.setDimAmount(if (blursEnabled) dimWithBlur else dimNoBlur)
            if (buildIsAtLeastS()) {
                window.attributes.blurBehindRadius = blurRadius
                // Reassigning the attributes object makes the window apply the changed radius,
                // because editing the field alone is not applied.
                window.attributes = window.attributes
            }
        }
    }

    fun setup() {
        val window = this.window.get() ?: return
        if (buildIsAtLeastS()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            setupWindowBlurListener(window)
        } else {
            updateWindowForBlur(false)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    companion object {
        private const val DIM_WITH_BLUR = 0.3F
        private const val DIM_NO_BLUR = 0.4F
    }
}
