/*
 * Models the player's states as a sealed hierarchy of singleton objects, with the error states
 * grouped under a nested sealed class. The companion uses reflection to collect every state object
 * that also implements Suspendable.
 */
package ru.telvolin.push.player

import androidx.annotation.Keep
import kotlin.reflect.full.isSubclassOf

@Keep
sealed class PlaybackState {
    @Keep
    sealed class Error : PlaybackState() {
        @Keep
        object Intent : Error(), Suspendable

        @Keep
        object Internet : Error(), Suspendable

        @Keep
        object Service : Error(), Suspendable
    }

    @Keep
    object Init : PlaybackState()

    @Keep
    object Loading : PlaybackState(), Suspendable

    @Keep
    object Playing : PlaybackState(), Suspendable

    @Keep
    object Updating : PlaybackState(), Suspendable

    @Keep
    object Paused : PlaybackState()

    @Keep
    object Resumed : PlaybackState()

    companion object {
        /**
         * Built on first access. sealedSubclasses lists only direct subclasses, so Error's objects
         * come from the second list. Error itself is not Suspendable, so the first filter drops
         * it. With the shown objects the set holds six: Intent, Internet, Service, Loading,
         * Playing and Updating.
         */
        val suspendableStates: Set<Suspendable> by lazy {
            (PlaybackState::class.sealedSubclasses.filter {
                it.isSubclassOf(Suspendable::class)
            }.map { it.objectInstance as PlaybackState } +
                    Error::class.sealedSubclasses.filter {
                        it.isSubclassOf(Suspendable::class)
                    }.map { it.objectInstance as PlaybackState }
            ).toSet() as Set<Suspendable>
        }
    }
}
