/*
 * Keeps the current player state in LiveData for observers, and separately records the last
 * Suspendable state reached. Each on method sets the LiveData value, and all except Init, Paused
 * and Resumed also update lastPlaybackState. savePrePausedState pairs that last state with the
 * visibilities the caller passes in. readSavedState returns that snapshot, which stays until the
 * next save replaces it.
 */
package ru.telvolin.push.player

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

@Keep
class PlayerViewModel : ViewModel() {

    private val _playbackState = MutableLiveData<PlaybackState>()
    val playbackState: LiveData<PlaybackState> = _playbackState

    /**
     * Init, Paused and Resumed leave this unchanged, so after a pause it still names the state
     * reached before it.
     */
    var lastPlaybackState: Suspendable? = null
        private set

    private var savedPlayerState: PlayerState? = null

    fun onPlayerViewCreated() {
        _playbackState.value = PlaybackState.Init
    }

    fun onStartLoading() {
        lastPlaybackState = PlaybackState.Loading
        _playbackState.value = PlaybackState.Loading
    }

    fun onStartPlaying() {
        lastPlaybackState = PlaybackState.Playing
        _playbackState.value = PlaybackState.Playing
    }

    fun onUpdating() {
        lastPlaybackState = PlaybackState.Updating
        _playbackState.value = PlaybackState.Updating
    }

    fun onPaused() {
        _playbackState.value = PlaybackState.Paused
    }

    fun onResumed() {
        _playbackState.value = PlaybackState.Resumed
    }

    fun onIntentError() {
        lastPlaybackState = PlaybackState.Error.Intent
        _playbackState.value = PlaybackState.Error.Intent
    }

    fun onNetworkError() {
        lastPlaybackState = PlaybackState.Error.Internet
        _playbackState.value = PlaybackState.Error.Internet
    }

    fun onServiceError() {
        lastPlaybackState = PlaybackState.Error.Service
        _playbackState.value = PlaybackState.Error.Service
    }

    /**
     * Does nothing until some Suspendable state has been reached, leaving any earlier snapshot in
     * place.
     */
    fun savePrePausedState(visibilities: Map<Int, Boolean>) {
        lastPlaybackState?.let { lastPlaybackState ->
            savedPlayerState = PlayerState(
                playbackState = lastPlaybackState,
                visibilities = visibilities
            )
        }
    }

    fun readSavedState(): PlayerState? = savedPlayerState
}
