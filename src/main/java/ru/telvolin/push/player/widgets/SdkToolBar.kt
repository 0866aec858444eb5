package ru.telvolin.push.player.widgets

import android.animation.FloatEvaluator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import ru.telvolin.components.domain.image.HttpImageLoader
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.utils.extentions.gone
import ru.telvolin.push.R
import ru.telvolin.push.databinding.PushsdkLayoutToolbarBinding
import ru.telvolin.push.databinding.PushsdkLayoutToolbarToastBinding
import ru.telvolin.push.player.utils.WidgetAnimator
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

/**
 * The player's title bar. Each setup call rebuilds its content for one player state: the normal
 * layout with the title, the logo and the exit button, or the toast layout with a message. The
 * bar shows itself once the new content is laid out, and slides in from the top and out again
 * together with the media controller.
 */
internal class SdkToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetAnimator.SlidingWidget {

    private var animating = false

    private var showing = false

    /**
     * Whether the exit button shows the up arrow rather than the cross. A change between two
     * states is animated on the new button.
     */
    private var isUp = false

    private val imageLoader: ImageLoader by lazy { HttpImageLoader(context) }

    /**
     * Cancelled on every rebuild, so a logo that arrives late never lands on a later state's title.
     */
    private var logoJob: Job? = null

    /**
     * Empty content with the cross, hidden until the loading state shows the bar.
     */
    fun setupInit() {
        val binding = inflateToolbar(title = null, logoUrl = null)
        isUp = false
        binding.buttonExit.setupIcon(up = false)
        hide(false)
    }

    fun setupLoading(title: String, logoUrl: String?, clickListener: OnClickListener) {
        setupToolbar(title, logoUrl, up = false, clickListener)
    }

    /**
     * The cross turns into the up arrow: while playing, the exit button leads up to the app.
     */
    fun setupPlaying(title: String, logoUrl: String?, clickListener: OnClickListener) {
        setupToolbar(title, logoUrl, up = true, clickListener)
    }

    fun setupUpdating(title: String, logoUrl: String?, clickListener: OnClickListener) {
        setupToolbar(title, logoUrl, up = false, clickListener)
    }

    fun setupServiceFailed(title: String, logoUrl: String?, clickListener: OnClickListener) {
        setupToolbar(title, logoUrl, up = false, clickListener)
    }

    /**
     * Shows the message on the toast background, with the rounded cross.
     */
    fun setupNetworkFailed(message: String, clickListener: OnClickListener) {
        logoJob?.cancel()
        removeAllViews()
        setBackgroundResource(R.drawable.shape_player_toolbar_toast)
        val binding = PushsdkLayoutToolbarToastBinding.inflate(LayoutInflater.from(context), this)
        binding.viewTitle.text = message
        binding.viewText.gone()
        isUp = false
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_mm_close_rounded)
        binding.buttonExit.setImageDrawable(icon)
        binding.buttonExit.setOnClickListener(clickListener)
        showAfterLayout(icon)
    }

    private fun setupToolbar(title: String, logoUrl: String?, up: Boolean, clickListener: OnClickListener) {
        val binding = inflateToolbar(title, logoUrl)
        val icon = binding.buttonExit.setupIcon(up)
        binding.buttonExit.setOnClickListener(clickListener)
        showAfterLayout(icon)
    }

    /**
     * Replaces the content with the normal layout. A blank title leaves the title view empty.
     */
    private fun inflateToolbar(title: String?, logoUrl: String?): PushsdkLayoutToolbarBinding {
        logoJob?.cancel()
        removeAllViews()
        setBackgroundResource(R.drawable.shape_player_toolbar_normal)
        val binding = PushsdkLayoutToolbarBinding.inflate(LayoutInflater.from(context), this)
        binding.viewTitle.applyText(title)
        binding.viewText.gone()
        binding.viewTitle.setLogo(logoUrl)
        return binding
    }

    /**
     * The cross or the up arrow; when the previous state showed the other one, the animated
     * drawable turning one into the other, which [SdkToolBarIconAction] starts.
     */
    private fun ImageButton.setupIcon(up: Boolean): Drawable? {
        val icon = when {
            up == isUp -> ContextCompat.getDrawable(context, if (up) R.drawable.ic_mm_back else R.drawable.ic_mm_close)
            up -> AnimatedVectorDrawableCompat.create(context, R.drawable.avd_close_to_back)
            else -> AnimatedVectorDrawableCompat.create(context, R.drawable.avd_back_to_close)
        }
        isUp = up
        setImageDrawable(icon)
        return icon
    }

    /**
     * The logo goes before the title, scaled to its line height. Without a URL, or when the image
     * can't be loaded, the title has no logo.
     */
    private fun SdkToolbarTitle.setLogo(logoUrl: String?) {
        setCompoundDrawablesRelative(null, null, null, null)
        logoUrl ?: return
        logoJob = CoroutineScope(SupervisorJob() + Dispatchers.IO + defaultExceptionHandler).launch {
            imageLoader.loadBitmap(logoUrl)?.let { bitmap ->
                withContext(Dispatchers.Main) {
                    val logo = BitmapDrawable(resources, bitmap).apply {
                        setBounds(0, 0, lineHeight * bitmap.width / max(bitmap.height, 1), lineHeight)
                    }
                    setCompoundDrawablesRelative(logo, null, null, null)
                }
            }
        }
    }

    /**
     * The new content is shown on the first layout pass that gives the bar a height.
     */
    private fun showAfterLayout(icon: Drawable?) {
        addOnLayoutChangeListener(FlowWidgetLayoutChangeListener(SdkToolBarIconAction(icon)))
        requestLayout()
    }

    /**
     * Ignored during a slide. Animated, the bar slides in; otherwise it is put in place at once.
     */
    override fun show(animated: Boolean) {
        if (isAnimating()) return
        if (animated) {
            WidgetAnimator.slideIn(listOf(this))
            return
        }
        setShowing(true)
        isEnabled = true
        translationY = 0F
        alpha = 1F
    }

    /**
     * Ignored during a slide. Animated, the bar slides out; otherwise it moves up by its full
     * height and turns transparent at once.
     */
    override fun hide(animated: Boolean) {
        if (isAnimating()) return
        if (animated) {
            WidgetAnimator.slideOut(listOf(this))
            return
        }
        setShowing(false)
        isEnabled = false
        translationY = -height.toFloat()
        alpha = 0F
    }

    override fun isAnimating(): Boolean {
        return animating
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    /**
     * Children are disabled too, so the hidden bar's exit button can't be clicked.
     */
    override fun setEnabled(enabled: Boolean) {
        children.forEach { it.isEnabled = enabled }
        super.setEnabled(enabled)
    }

    /**
     * The showing flag changes when the slide starts, as for the media controller.
     */
    override fun onSlideStart(type: WidgetAnimator.Type) {
        setAnimating(true)
        setShowing(type == WidgetAnimator.Type.SlideIn)
        isEnabled = isShowing()
    }

    override fun onSlideEnd() {
        setAnimating(false)
    }

    override fun onSlideCancel() {
        setAnimating(false)
    }

    override fun slideIn(fraction: Float) {
        // From one height above its place down to it.
        translationY = FloatEvaluator().evaluate(fraction, -height.toFloat(), 0F)
        alpha = fraction
    }

    override fun slideOut(fraction: Float) {
        translationY = FloatEvaluator().evaluate(fraction, 0F, -height.toFloat())
        alpha = 1F - fraction
    }

    override fun onDetachedFromWindow() {
        logoJob?.cancel()
        super.onDetachedFromWindow()
    }
}
