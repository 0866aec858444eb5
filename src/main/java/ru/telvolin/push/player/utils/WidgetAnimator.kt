/*
 * Drives one shared 300 ms animation that slides a group of widgets in or out together. slideIn
 * and slideOut pick the widgets whose showing state must change, then a single ValueAnimator
 * running from 0 to 1 feeds its progress to each of them every frame, while a listener reports
 * start, end and cancel to the same widgets. The animator and the busy flag are shared by all
 * callers, so a slide request made while one is running is ignored, and cancel stops the current
 * one.
 */
package ru.telvolin.push.player.utils

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.annotation.Keep
import ru.telvolin.push.player.widgets.FlowWidget

@Keep
object WidgetAnimator {

    /**
     * Held so cancel() can reach the running animation; cleared when the animation ends.
     */
    private var animator: ValueAnimator? = null
    private var isAnimating = false

    fun cancel() {
        animator?.cancel()
    }

    fun slideIn(widgets: List<SlidingWidget>) {
        if (isAnimating) return
        // distinct keeps a widget listed twice from getting two updates per frame, and only
        // widgets not yet showing are slid in.
        val widgetsToAnimate = widgets.distinct().filter { !it.isShowing() }
        if (widgetsToAnimate.isNotEmpty()) {
            animate(
                { animator -> widgetsToAnimate.forEach { it.slideIn(animator.animatedFraction) } },
                createAnimatorListener(widgetsToAnimate, Type.SlideIn)
            )
        }
    }

    fun slideOut(widgets: List<SlidingWidget>) {
        if (isAnimating) return
        // Only widgets currently showing are slid out; with a 0 to 1 range, animatedValue here
        // matches the fraction that slideIn uses.
        val widgetsToAnimate = widgets.distinct().filter { it.isShowing() }
        if (widgetsToAnimate.isNotEmpty()) {
            animate(
                { animator -> widgetsToAnimate.forEach { it.slideOut(animator.animatedValue as Float) } },
                createAnimatorListener(widgetsToAnimate, Type.SlideOut)
            )
        }
    }

    private fun animate(
        listener: ValueAnimator.AnimatorUpdateListener,
        animatorListener: Animator.AnimatorListener
    ) {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(listener)
            addListener(animatorListener)
            duration = 300L
            start()
        }
    }

    private fun createAnimatorListener(
        widgets: List<SlidingWidget>,
        type: Type
    ): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
                widgets.forEach { it.onSlideStart(type) }
            }

            /**
             * ValueAnimator also calls this after onAnimationCancel, so a cancelled slide still
             * gets onSlideEnd and clears the busy flag, letting later slides start.
             */
            override fun onAnimationEnd(animation: Animator) {
                widgets.forEach { it.onSlideEnd() }
                isAnimating = false
                animator = null
            }

            override fun onAnimationCancel(animation: Animator) {
                widgets.forEach { it.onSlideCancel() }
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        }
    }

    enum class Type {
        SlideIn,
        SlideOut
    }

    @Keep
    interface SlidingWidget : FlowWidget {

        fun slideIn(fraction: Float)

        fun slideOut(fraction: Float)

        fun onSlideStart(type: Type)

        fun onSlideEnd()

        fun onSlideCancel()
    }
}
