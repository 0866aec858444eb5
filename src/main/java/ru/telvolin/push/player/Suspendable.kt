package ru.telvolin.push.player

import androidx.annotation.Keep

/**
 * Marks the playback states that the player records as its last state, and so can save before a
 * pause and restore after it (see [PlaybackState.suspendableStates] and [PlayerState]).
 */
@Keep
interface Suspendable
