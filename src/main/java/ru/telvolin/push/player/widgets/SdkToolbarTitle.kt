/*
 * A toolbar title that turns spaces outside HTML tags into non-breaking entities, renders the
 * markup, and decides whether the text fits between equal side insets. The fit check runs on every
 * non-zero size change and on each new text once the view has a size. Text that fits is centred
 * with symmetric padding. Otherwise it is start-aligned with a smaller end inset, and needToFade
 * is set. onDraw then draws the first line into an offscreen layer and recolours its trailing part
 * with a gradient. setupAttrs must run before prepareDrawing, because the gradient takes the fade
 * colours when it is built.
 */
package ru.telvolin.push.player.widgets

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ru.telvolin.push.R

internal class SdkToolbarTitle : AppCompatTextView {

    private val drawBounds = RectF()
    private val selectionPath = Path()
    private val shaderMatrix = Matrix()

    private var needToFade: Boolean = false

    private var maxInset: Int = 0
    private var fadeColorStart: Int = 0
    private var fadeColorEnd: Int = 0

    private lateinit var gradientShader: LinearGradient
    private lateinit var gradientPaint: Paint

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        applyText(text)
        setupAttrs(attrs)
        prepareDrawing()
    }

    private fun evaluateTextBounds(width: Int) {
        // With less width than both insets together, fading is switched off and the padding and
        // gravity stay as they were.
        if (width < maxInset * 2) {
            needToFade = false
            return
        }

        // Only the plain characters are measured with the view's paint, so span styles from the
        // HTML do not change this width.
        val textWidth = paint.measureText(text.toString())
        when {
            // For example, with width 1000 and maxInset 48, text narrower than 904 px is centred.
            textWidth < width - maxInset * 2 -> {
                setPadding(maxInset, 0, maxInset, 0)
                gravity = Gravity.CENTER
                needToFade = false
            }
            else -> {
                var endInset = maxInset
                // In portrait the end inset is a quarter, so 48 becomes 12, giving the overflowing
                // line more room before the fade.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    endInset /= 4
                }
                setPadding(maxInset, 0, endInset, 0)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                needToFade = true
            }
        }
    }

    private fun prepareDrawing() {
        // The gradient runs over a unit length on x; onDraw stretches it to the fade rectangle
        // through the local matrix, and CLAMP holds the end colours outside it.
        gradientShader = LinearGradient(
            0f, 0f, 1f, 0f, fadeColorStart, fadeColorEnd, Shader.TileMode.CLAMP
        )
        gradientPaint = Paint().apply {
            isAntiAlias = true
            shader = gradientShader
            // SRC_IN keeps the layer's alpha and takes the colour from the gradient, so only glyph
            // pixels under the rectangle change colour.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }

    private fun setupAttrs(attrs: AttributeSet?) {
        val res = context.obtainStyledAttributes(attrs, R.styleable.SdkToolbarTitle)
        maxInset = res.getDimensionPixelSize(
            R.styleable.SdkToolbarTitle_maxInset,
            res.resources.getDimensionPixelSize(R.dimen.sdk_toolbar_title_inset)
        )
        fadeColorStart = res.getColor(R.styleable.SdkToolbarTitle_fadeColorStart, Color.TRANSPARENT)
        fadeColorEnd = res.getColor(R.styleable.SdkToolbarTitle_fadeColorEnd, Color.TRANSPARENT)
        // The typed array must be recycled once its values are copied out.
        res.recycle()
    }

    fun applyText(value: CharSequence?) = applyText(value?.toString())

    fun applyText(value: String?) {
        if (value.isNullOrBlank()) return
        // Spaces outside tags become non-breaking spaces, so the text never wraps at a space.
        // Markup in the value is parsed as HTML.
        val nonBreaking = value.replace(TEXT_OR_TAG) { part ->
            if (part.value.startsWith("<")) part.value else part.value.replace(" ", NBSP)
        }
        text = Html.fromHtml(nonBreaking, Html.FROM_HTML_MODE_COMPACT)
        // A laid-out title gets no size change for its new text, so its fit is checked here.
        if (width != 0 && height != 0) evaluateTextBounds(width)
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (needToFade && textLayout != null) {
            textLayout.run {
                val start = getLineStart(0)
                val end = getLineEnd(0)
                getSelectionPath(start, end, selectionPath)
            }
            selectionPath.computeBounds(drawBounds, false)
            // The fade covers the last 16% of the first line, so a 500 px line fades over its last
            // 80 px.
            drawBounds.left = drawBounds.right - drawBounds.width() * FADE_LENGTH_FACTOR
            // Layout coordinates are shifted into view coordinates by the total padding.
            drawBounds.offset(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())

            shaderMatrix.reset()
            // Scaling before translating maps gradient x 0..1 onto left..right of the fade
            // rectangle.
            shaderMatrix.setScale(drawBounds.width(), 1f)
            shaderMatrix.postTranslate(drawBounds.left, drawBounds.top)
            gradientShader.setLocalMatrix(shaderMatrix)

            // The separate layer makes SRC_IN blend against the text just drawn, not against
            // whatever lies under the view.
            val count = canvas.saveLayer(null, null)
            super.onDraw(canvas)
            canvas.drawRect(drawBounds, gradientPaint)
            canvas.restoreToCount(count)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) return
        // Fitting is checked on a size change here, and by applyText for later text.
        evaluateTextBounds(w)
    }

    companion object {
        private const val NBSP: String = "&#160;"

        /**
         * Matches either a whole tag or a run of text, so "a b<br>c d" splits into "a b", "<br>"
         * and "c d", and only the text runs get their spaces replaced.
         */
        private val TEXT_OR_TAG = Regex("<[^>]*>|[^<]+")

        private const val FADE_LENGTH_FACTOR = .16f
    }
}
