/*
 * Plays one-shot view animations: each method builds an animator toward a single target value,
 * applies a linear curve by default and a 180 ms duration unless given, attaches optional start
 * and end callbacks, and starts it immediately. ObjectAnimator with one value begins from the
 * property's current value. Nothing is returned or kept, so the animations run unattended.
 */
package ru.telvolin.components.utils.animation

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep

@Keep
internal object Animators {
    private val defaultInterpolator = LinearInterpolator()
    /**
     * Milliseconds, the unit animator durations use.
     */
    private const val DEFAULT_DURATION = 180L

    /**
     * Null callbacks become no-op lambdas so the listener template always gets non-null functions.
     */
    private fun listener(onStart: (() -> Unit)?, onEnd: (() -> Unit)?): Animator.AnimatorListener {
        return AnimatorListenerTemplate({ onStart?.invoke() }, { onEnd?.invoke() })
    }

    /**
     * Only alpha reaches 0; visibility is unchanged, so the view keeps its layout space and still
     * receives touches.
     */
    fun hide(
        view: View,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f)
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    /**
     * Visibility is not changed, so a GONE or INVISIBLE view stays hidden even at full alpha.
     */
    fun show(
        view: View,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    /**
     * View.X is left plus translationX, so x is an absolute position in the parent, not an offset.
     */
    fun moveX(
        view: View,
        x: Float,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.X, x)
        animator.interpolator = defaultInterpolator
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    fun moveY(
        view: View,
        y: Float,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.Y, y)
        animator.interpolator = defaultInterpolator
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    /**
     * Translation is relative to the laid-out position; a target of 0 puts the view back where
     * layout placed it.
     */
    fun translateX(
        view: View,
        x: Float,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x)
        animator.interpolator = defaultInterpolator
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    fun translateY(
        view: View,
        y: Float,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y)
        animator.interpolator = defaultInterpolator
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    /**
     * One animator drives both properties, so they share curve, duration and progress.
     */
    fun alphaAndTranslateX(
        view: View,
        translationX: Float,
        alpha: Float,
        curve: TimeInterpolator = defaultInterpolator,
        duration: Long = DEFAULT_DURATION,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val xProperty = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationX)
        val alphaProperty = PropertyValuesHolder.ofFloat(View.ALPHA, alpha)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, xProperty, alphaProperty)
        animator.interpolator = curve
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        animator.start()
    }

    /**
     * Colors are read as start and end pairs; there is no default duration here.
     */
    fun colors(
        colors: IntArray,
        duration: Long,
        onColor: (IntArray) -> Unit,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // Integer division pairs the entries, e.g. size 5 gives 2 outputs blending entry 0 to 1
        // and entry 2 to 3, leaving entry 4 unused.
        val evaluators = Array(colors.size / 2) { ArgbEvaluator() }
        val animatedColors = IntArray(colors.size / 2)

        // A bare 0 to 1 fraction; colors come from it in the update listener, not from a view
        // property.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.addListener(listener(onStart, onEnd))
        // each evaluator blends a pair of colors: colors[2 * index] to colors[2 * index + 1]
        animator.addUpdateListener { animation ->
            evaluators.forEachIndexed { index, evaluator ->
                val animatedColor = evaluator.evaluate(
                    animation.animatedFraction,
                    colors[index * 2],
                    colors[index * 2 + 1]
                )
                // The same array is refilled each frame, so onColor must copy it to keep values
                // past the call.
                animatedColors[index] = animatedColor as Int
            }
            onColor.invoke(animatedColors)
        }
        animator.start()
    }
}
