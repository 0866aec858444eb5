/*
 * Wraps two lambdas as an animator listener, forwarding start and end and ignoring cancel and
 * repeat.
 */
package ru.telvolin.components.utils.animation

import android.animation.Animator
import androidx.annotation.Keep

@Keep
internal class AnimatorListenerTemplate(
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = onStart.invoke()
    override fun onAnimationCancel(animation: Animator) = Unit
    /**
     * A cancelled animator also reports end, so onEnd runs then too.
     */
    override fun onAnimationEnd(animation: Animator) = onEnd.invoke()
    override fun onAnimationRepeat(animation: Animator) = Unit
}
