/*
 * Shows an error overlay with one update button and fades it in or out by changing alpha,
 * reporting its state through FlowWidget. The layout is inflated and the button looked up in init,
 * so setButtonClickListener and setEnabled can rely on the button existing. show and hide set
 * isShowing and enablement, then either set alpha at once or start a 150 ms ViewPropertyAnimator
 * fade. Only the show fade raises isAnimating, and while it is raised both show and hide return
 * early. On configuration changes the button is resized when the screen is in landscape.
 */
package ru.telvolin.push.player.widgets

import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewPropertyAnimator
import android.widget.Button
import android.widget.FrameLayout
import kotlin.math.min
import ru.telvolin.push.R

class SdkErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FlowWidget {

    /**
     * Set once in init by makeErrorView, before any public method can be called.
     */
    private lateinit var buttonUpdate: Button

    /**
     * These dimensions are read on first use, which happens inside the posted landscape layout
     * block.
     */
    private val marginBottom: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_update_button_margin_bottom)
    }

    private val marginHor: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_update_button_margin_horizontal)
    }

    private val buttonHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_update_button_height)
    }

    /**
     * Holds the running fade; the listener callbacks set it back to null, and onAnimationEnd
     * treats an already-null value as a sign that a cancel came first.
     */
    private var animator: ViewPropertyAnimator? = null

    private var isShowing: Boolean = false

    /**
     * Only showAnimated sets this to true, from the fade's start to its end.
     */
    private var isAnimating: Boolean = false

    init {
        inflate(context, R.layout.pushsdk_layout_media_error, this)
        makeErrorView()
    }

    // In landscape the button width is derived from the shorter screen side.
    private fun adjustParamsInLandscape() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            val metrics = resources.displayMetrics
            // Takes the shorter side: on a 2340x1080 screen with marginHor at 32, the button is
            // 1080 - 64 = 1016 px wide.
            val width = min(metrics.widthPixels, metrics.heightPixels)
            // The new params are applied later on the UI thread through post, not during
            // onConfigurationChanged itself.
            post {
                val params = FrameLayout.LayoutParams(width - 2 * marginHor, buttonHeight, Gravity.BOTTOM or Gravity.CENTER)
                params.setMargins(marginHor, 0, marginHor, marginBottom)
                buttonUpdate.layoutParams = params
            }
        }
    }

    private fun makeErrorView() {
        buttonUpdate = findViewById(R.id.button_update)
    }

    private fun restore() {
        show(false)
    }

    private fun hideAnimated() {
        animator = this.animate().alpha(0f).setDuration(150L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // On cancel, ViewPropertyAnimator calls onAnimationCancel before onAnimationEnd,
                // so a null animator here means the fade was cancelled, and restore then runs
                // show(false).
                override fun onAnimationEnd(animation: Animator) {
                    if (animator == null) {
                        restore()
                    }
                    animator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    private fun showAnimated() {
        animator = this.animate().alpha(1f).setDuration(150L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // isAnimating is still true during this callback, so the show(false) that
                    // restore calls returns at its first check.
                    if (animator == null) {
                        restore()
                    }
                    animator = null
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    override fun isShowing(): Boolean = isShowing

    override fun isAnimating(): Boolean = isAnimating

    override fun setShowing(showing: Boolean) {
        isShowing = showing
    }

    override fun setAnimating(animating: Boolean) {
        isAnimating = animating
    }

    fun setButtonClickListener(clickListener: OnClickListener) {
        buttonUpdate.setOnClickListener(clickListener)
    }

    /**
     * The button is disabled too, as disabling this FrameLayout does not disable it: the hidden
     * view's button can't be clicked.
     */
    override fun setEnabled(enabled: Boolean) {
        buttonUpdate.isEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun hide(animate: Boolean) {
        // While the show fade runs, a hide request is dropped, not queued.
        if (isAnimating) return
        isShowing = false
        // This goes through the overridden setEnabled, so the update button is disabled as well.
        isEnabled = false
        if (animate) {
            hideAnimated()
        } else {
            // Only alpha changes here; visibility is left as it is, so the view keeps its place in
            // the layout.
            alpha = 0f
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape changes the button params; in portrait the current params are left as
        // they are.
        adjustParamsInLandscape()
    }

    override fun show(animate: Boolean) {
        // Same guard as in hide: a show request during the show fade is ignored.
        if (isAnimating) return
        isShowing = true
        isEnabled = true
        if (animate) {
            showAnimated()
        } else {
            alpha = 1f
        }
    }
}
