/*
 * Checks how PlayerViewModel records playback states. One test pins the set of states counted as
 * suspendable. The other shows that the state right after the view is created, Paused and Resumed
 * all appear in playbackState but never become lastPlaybackState. A snapshot saved during a pause
 * therefore holds the state in force before it.
 */
package ru.telvolin.push.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackStateTest {

    @Test
    fun `the states a pause saves are loading, playing, updating and the three failures`() {
        assertEquals(
            setOf(
                PlaybackState.Loading, PlaybackState.Playing, PlaybackState.Updating,
                PlaybackState.Error.Intent, PlaybackState.Error.Internet, PlaybackState.Error.Service
            ),
            PlaybackState.suspendableStates
        )
    }

    @Test
    fun `init, pause and resume are shown but not recorded, so a pause saves the state before it`() {
        val viewModel = PlayerViewModel()
        viewModel.onPlayerViewCreated()
        viewModel.savePrePausedState(mapOf(0 to true))
        // Right after creation nothing has been recorded, so saving stores nothing.
        assertNull(viewModel.readSavedState())

        viewModel.onStartLoading()
        viewModel.onStartPlaying()
        viewModel.onPaused()
        assertEquals(PlaybackState.Paused, viewModel.playbackState.value)
        // Saved while Paused is shown, yet the snapshot read back holds Playing along with these
        // visibilities.
        viewModel.savePrePausedState(mapOf(0 to true, 1 to false))
        viewModel.onResumed()
        assertEquals(PlaybackState.Resumed, viewModel.playbackState.value)
        assertEquals(PlaybackState.Playing, viewModel.lastPlaybackState)
        // The snapshot survives the resume and is read twice, so reading it does not clear it.
        assertEquals(PlaybackState.Playing, viewModel.readSavedState()!!.playbackState)
        assertEquals(mapOf(0 to true, 1 to false), viewModel.readSavedState()!!.visibilities)

        viewModel.onNetworkError()
        viewModel.onUpdating()
        // Updating replaces the network error as the recorded state.
        assertEquals(PlaybackState.Updating, viewModel.lastPlaybackState)
    }
}
