/*
 * Pairs a Suspendable playback state with Int-keyed visibility flags; toString prints the state's
 * class name and the map.
 */
package ru.telvolin.push.player

import androidx.annotation.Keep

@Keep
class PlayerState(
    val playbackState: Suspendable,
    val visibilities: Map<Int, Boolean>
) {

    override fun toString(): String {
        return "${playbackState::class.simpleName}. $visibilities"
    }
}
