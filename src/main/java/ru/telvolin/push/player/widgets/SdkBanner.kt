/*
 * Horizontal banner with an icon, a text and a button that fades in and out over a player and
 * follows an anchor's position. After inflation it looks up its three child views, wires the
 * button to a replaceable click listener and, in landscape, narrows itself to the shorter screen
 * side. show and hide set the showing flag and enabled state, then either fade alpha with a
 * ViewPropertyAnimator (700 ms in, 300 ms out) or set it at once; while a fade runs, both calls
 * return without effect. onAnchorChanged keeps the banner placed just above the anchor.
 */
package ru.telvolin.push.player.widgets

import android.animation.Animator
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.min
import ru.telvolin.push.R

class SdkBanner
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FlowWidget, SdkMediaController.AnchoredWidget {

    // Holds the fade in progress; onAnimationCancel clears it, and onAnimationEnd uses that to
    // tell a cancelled fade from one that finished.
    private var animator: ViewPropertyAnimator? = null

    private val marginBottom: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_adv_banner_margin_bottom)
    }

    private val marginHor: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_adv_banner_margin_horizontal)
    }

    private val bannerHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_adv_banner_height)
    }

    // Stored apart from the button's own listener, so it can be set before or after inflation; the
    // button forwards to whatever is stored at click time.
    private var clickListener: OnClickListener? = null

    // Assigned in makeBannerView from onFinishInflate; calling setIcon or setText before inflation
    // throws UninitializedPropertyAccessException.
    private lateinit var advText: TextView

    private lateinit var advButton: AppCompatButton

    private lateinit var advImage: ImageView

    private var isAnimating: Boolean = false

    private var isShowing: Boolean = false

    fun setButtonClickListener(l: OnClickListener) {
        clickListener = l
    }

    fun setIcon(drawable: Drawable) {
        advImage.setImageDrawable(drawable)
    }

    fun setText(text: String) {
        advText.text = text
    }

    override fun hide(animated: Boolean) {
        if (isAnimating()) return
        setShowing(value = false)
        isEnabled = false
        when (animated) {
            true -> hideAnimated()
            else -> alpha = 0f
        }
    }

    override fun isAnimating(): Boolean {
        return isAnimating
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun onAnchorChanged(anchor: View, visibility: Float, anchorY: Float, translationY: Float) {
        // Puts the banner's bottom marginBottom pixels above anchorY; for example, anchorY 1000,
        // height 120 and margin 16 give y 864. The other parameters are not used.
        y = anchorY - height - marginBottom
    }

    // Re-applies the landscape sizing whenever the configuration changes, such as on rotation.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        adjustParamsInLandscape()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        makeBannerView()
    }

    override fun setAnimating(value: Boolean) {
        isAnimating = value
    }

    override fun setShowing(value: Boolean) {
        isShowing = value
    }

    override fun show(animated: Boolean) {
        if (isAnimating()) return
        setShowing(value = true)
        isEnabled = true
        when (animated) {
            true -> showAnimated()
            else -> alpha = 1f
        }
    }

    private fun adjustParamsInLandscape() {
        val res = resources
        if (res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val dm = res.displayMetrics
            val min = min(dm.widthPixels, dm.heightPixels)
            // Posted so the new params apply after the current layout pass. On a 2340 x 1080
            // screen with marginHor 24, the width becomes 1080 - 48 = 1032 px, centred at the
            // bottom. The params are FrameLayout ones, so they assume a FrameLayout parent.
            post {
                layoutParams = FrameLayout.LayoutParams(min - marginHor * 2, bannerHeight, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            }
        }
    }

    private fun hideAnimated() {
        animator = animate()
            .alpha(0f)
            .setDuration(300L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationEnd(animation: Animator) {
                    // animator is null here only when onAnimationCancel ran first, so restore is
                    // reached only for a cancelled fade.
                    if (animator == null) restore()
                    animator = null
                    setAnimating(value = false)
                }

                override fun onAnimationRepeat(animation: Animator) = Unit

                // The busy flag is set when the fade actually starts, not when hideAnimated is
                // called.
                override fun onAnimationStart(animation: Animator) {
                    setAnimating(value = true)
                }
            })
    }

    private fun makeBannerView() {
        orientation = HORIZONTAL
        advText = findViewById(R.id.adv_text)
        advButton = findViewById(R.id.adv_button)
        advImage = findViewById(R.id.adv_image)
        // Sizing is applied here as well, so a banner inflated while already in landscape gets the
        // narrowed width without waiting for a configuration change.
        adjustParamsInLandscape()
        advButton.setOnClickListener {
            clickListener?.onClick(it)
        }
    }

    private fun restore() {
        show(animated = false)
    }

    private fun showAnimated() {
        animator = animate()
            .alpha(1f)
            .setDuration(700L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (animator == null) restore()
                    animator = null
                    setAnimating(value = false)
                }

                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationStart(animation: Animator) {
                    setAnimating(value = true)
                }
            })
    }
}
