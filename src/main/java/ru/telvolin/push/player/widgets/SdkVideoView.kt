/*
 * A SurfaceView that plays one video URI with Android's MediaPlayer and drives an attached media
 * controller and toolbar. setVideoUri and surfaceCreated both call openVideo, which builds a
 * player only once a URI and a surface holder both exist, then prepares it asynchronously. Two
 * fields track the player's state: currentState holds what the player is actually doing, and
 * targetState holds what callers asked for. This lets start, pause and seekTo calls made before
 * preparation be replayed by onPreparedListenerInternal or surfaceChanged. Playback starts
 * automatically only once the surface size equals the video size. While prepared, a posted
 * runnable polls progress every 500 ms.
 */
package ru.telvolin.push.player.widgets

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import java.io.IOException

import kotlin.math.roundToInt

import ru.telvolin.push.R
import ru.telvolin.push.player.utils.PixelCopyUtils
import ru.telvolin.push.player.utils.WidgetAnimator
import ru.telvolin.push.utils.Logging

/**
 * Implements PlayerControl so SdkMediaController can read position and duration and call start,
 * pause and seekTo. It also acts as its own SurfaceHolder.Callback, so the surface's lifetime
 * opens and releases the player.
 */
@SuppressLint("Override")
internal class SdkVideoView : SurfaceView, SdkMediaController.PlayerControl, SurfaceHolder.Callback {

    // callback interface

    @Keep
    interface OnProgressListener {
        /**
         * Receives a whole percentage from getProgress, 0 to 100. It is delivered from a runnable
         * posted to this view, so it runs on the UI thread.
         */
        fun onProgress(progress: Int)
    }

    // properties

    private var audioAttributes: AudioAttributes? = null

    /**
     * Assigned in the constructor before anything else uses it.
     */
    private var audioManager: AudioManager

    /**
     * Every focus request and every abandon checks this against AUDIOFOCUS_NONE, so that value
     * would skip all focus handling.
     */
    private var audioFocusType = AudioManager.AUDIOFOCUS_GAIN

    /**
     * Set by the buffering callback and reset to 0 each time openVideo builds a new player.
     */
    private var currentBufferPercentage: Int = 0

    private var currentState = State.STATE_IDLE

    /**
     * Half the music stream's maximum, using integer division. For example, a maximum of 15 gives
     * 7. It is computed on first use.
     */
    private val defaultVolumeLevel: Int by lazy {
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
    }

    private var mediaController: SdkMediaController? = null

    private var mediaPlayer: MediaPlayer? = null

    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null

    private var onErrorListener: MediaPlayer.OnErrorListener? = null

    private var onInfoListener: MediaPlayer.OnInfoListener? = null

    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null

    private var onSeekCompleteListener: MediaPlayer.OnSeekCompleteListener? = null

    var progressListener: OnProgressListener? = null

    /**
     * Target of a seek, in ms, that was requested before the player was prepared. A value of 0
     * means no seek is pending, so a request for position 0 is never stored.
     */
    private var seekToWhenPrepared: Int = 0

    /**
     * Set in surfaceChanged and compared with videoWidth/videoHeight to decide whether playback
     * may start.
     */
    private var surfaceHeight: Int = 0

    private var surfaceHolder: SurfaceHolder? = null

    private var surfaceWidth: Int = 0

    /**
     * Stays 0 until the first player exists. After that, its session id is copied here and handed
     * to each later player, so the id stays the same across reopenings.
     */
    private var audioSession: Int = 0

    private var videoHeight: Int = 0

    /**
     * Uri.EMPTY means there is nothing to play, and openVideo returns early.
     */
    private var videoUri = Uri.EMPTY

    private var videoWidth: Int = 0

    /**
     * Music stream volume saved by mute. A value of 0 makes restoreVolumeLevel fall back to
     * defaultVolumeLevel.
     */
    private var volumeIndex: Int = 0

    private var toolBar: SdkToolBar? = null

    /**
     * Updated only by the currentPosition getter, and only while playing at a non-zero position.
     */
    var lastKnownPosition: Int = 0
        private set

    /**
     * Filled asynchronously by catchFrame each time currentPosition is read during playback. It
     * may be null if no frame was captured.
     */
    var lastKnownScreenshot: Bitmap? = null

    // mediaPlayer states

    enum class State {
        /**
         * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as "at least prepared". ERROR,
         * IDLE and PREPARING do not.
         */
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    /**
     * Target state is used to determine whether mediaPlayer should
     * start playing once it is prepared or its surface is ready.
     */
    private var targetState = State.STATE_IDLE

    // Constructors

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Registering here makes surfaceCreated open the player and surfaceDestroyed release it.
        holder.addCallback(this)

        // Used both to build the audio focus request and as the player's audio attributes.
        audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()

        isFocusable = true
        isFocusableInTouchMode = true
        // Focus is needed for onKeyDown to receive media keys.
        requestFocus()
    }

    // linkers

    fun setMediaController(controller: SdkMediaController) {
        // Hides the previous controller before it is replaced so it does not stay on screen.
        this.mediaController?.hide(false)
        this.mediaController = controller
        // This does nothing until a player exists. openVideo calls it again once a player has been
        // created.
        attachMediaController()
    }

    fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener) {
        onCompletionListener = l
    }

    fun setOnErrorListener(l: MediaPlayer.OnErrorListener) {
        onErrorListener = l
    }

    fun setOnInfoListener(l: MediaPlayer.OnInfoListener) {
        onInfoListener = l
    }

    fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener) {
        onPreparedListener = l
    }

    fun setOnProgressListener(progressListener: OnProgressListener?) {
        this.progressListener = progressListener
    }

    fun setOnSeekCompleteListener(l: MediaPlayer.OnSeekCompleteListener) {
        onSeekCompleteListener = l
    }

    fun setTitleBar(view: SdkToolBar) {
        toolBar = view
    }

    fun setVideoUri(uri: Uri) {
        videoUri = uri
        // An empty URI is only stored, because openVideo would return early anyway.
        if (uri != Uri.EMPTY) {
            openVideo()
            requestLayout()
            invalidate()
        }
    }

    fun stop() {
        // Passing true also resets targetState, so a later surfaceChanged or onPrepared will not
        // restart playback.
        release(true)
    }

    // private

    private val requestProgressRunnable = object : Runnable {

        override fun run() {
            val progress = getProgress()
            progressListener?.onProgress(progress)

            // Polling stops at 100%. start posts the runnable again when playback resumes.
            if (progress >= PROGRESS_MAX) {
                removeCallbacks(this)
                return
            }

            // Progress is reported roughly twice per second.
            postDelayed(this, 500)
        }
    }

    private val onPreparedListenerInternal = MediaPlayer.OnPreparedListener { mp ->
        currentState = State.STATE_PREPARED

        onPreparedListener?.onPrepared(mp)

        // The controller stays disabled from attachMediaController until this point, because the
        // state was PREPARING.
        mediaController?.isEnabled = true

        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight

        // The value is copied first because seekTo, now that the state is PREPARED, resets
        // seekToWhenPrepared to 0.
        val seekToPosition = seekToWhenPrepared
        if (seekToPosition != 0) {
            seekTo(seekToPosition)
        }

        if (videoWidth != 0 && videoHeight != 0) {
            // Auto-start happens here only if the surface already has the video's size. Otherwise
            // it is left to surfaceChanged.
            if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                if (targetState == State.STATE_PLAYING) {
                    start()
                    WidgetAnimator.slideIn(listOfNotNull(mediaController, toolBar))
                } else if (!isPlaying && (seekToPosition != 0 || currentPosition > 0)) {
                    WidgetAnimator.slideIn(listOfNotNull(mediaController, toolBar))
                }
            } else {
                // resize the surface; playback starts once the surface matches the video size
                holder.setFixedSize(videoWidth, videoHeight)
            }
        } else if (targetState == State.STATE_PLAYING) {
            // With no video size (for example audio-only content), there is no surface size to
            // wait for, so playback starts directly.
            start()
        }

        // Removing the runnable before posting it keeps a single copy in the queue.
        removeCallbacks(requestProgressRunnable)
        post(requestProgressRunnable)
    }

    /**
     * setFixedSize makes the surface report the new size through surfaceChanged, and that is where
     * a pending start is then performed.
     */
    private val onVideoSizeChangedListenerInternal = MediaPlayer.OnVideoSizeChangedListener { mp, _, _ ->
        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight

        if (videoWidth != 0 && videoHeight != 0) {
            holder.setFixedSize(videoWidth, videoHeight)
            requestLayout()
        }
    }

    /**
     * Both states become ERROR, so isAtLeastPrepared is false and player calls no longer reach the
     * MediaPlayer.
     */
    private val onErrorListenerInternal = MediaPlayer.OnErrorListener { mp, what, extra ->
        currentState = State.STATE_ERROR
        targetState = State.STATE_ERROR

        // A missing listener counts as unhandled.
        val isErrorHandled = onErrorListener?.onError(mp, what, extra) ?: false

        // The dialog is shown only while the view is attached to a window, since it needs one.
        if (!isErrorHandled && windowToken != null) {
            mediaController?.hide(false)

            // The dialog cannot be cancelled. Its button forwards to the completion listener, so
            // the host reacts to an error as it would to the end of playback.
            AlertDialog.Builder(context).setMessage(
                if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    R.string.VideoView_error_text_invalid_progressive_playback
                } else {
                    R.string.VideoView_error_text_unknown
                }
            ).setPositiveButton(R.string.VideoView_error_button) { _, _ ->
                onCompletionListener?.onCompletion(mediaPlayer)
            }.setCancelable(false).show()
        }

        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion callback.
        true
    }

    private val onBufferingUpdateListenerInternal = MediaPlayer.OnBufferingUpdateListener { _, percent ->
        currentBufferPercentage = percent
    }

    private val onCompletionListenerInternal = MediaPlayer.OnCompletionListener { mp ->
        currentState = State.STATE_PLAYBACK_COMPLETED
        targetState = State.STATE_PLAYBACK_COMPLETED

        // Only the controller slides out. The toolbar keeps its visibility.
        WidgetAnimator.slideOut(listOfNotNull(mediaController))

        onCompletionListener?.onCompletion(mp)

        // Focus is given back here as well as in release, because a completed player is not
        // released.
        if (audioFocusType != AudioManager.AUDIOFOCUS_NONE) {
            audioManager.abandonAudioFocus(null)
        }
    }

    private val onInfoListenerInternal = MediaPlayer.OnInfoListener { mp, what, extra ->
        onInfoListener?.onInfo(mp, what, extra)
        // Returning true marks every info event as handled.
        true
    }

    private val onSeekCompleteListenerInternal = MediaPlayer.OnSeekCompleteListener { mp ->
        onSeekCompleteListener?.onSeekComplete(mp)
    }

    // private methods

    private fun attachMediaController() {
        // Both a player and a controller are required, so the call order of setMediaController and
        // openVideo does not matter.
        mediaPlayer?.let {
            mediaController?.let { playerController ->
                playerController.setPlayerControl(this)
                playerController.isEnabled = isAtLeastPrepared
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun forceLandscapeOrientation() {
        // If the context is not an AppCompatActivity, the safe cast yields null and nothing
        // changes.
        val activity = context as? AppCompatActivity
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun forcePortraitOrientation() {
        val activity = context as? AppCompatActivity
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun getProgress(): Int {
        val current = currentPosition
        val total = duration

        // Duration is -1 until prepared, so progress is 0 then. For current 1234 and total 10000:
        // 12.34 rounds to 12.
        return if (total > 0 && total >= current) {
            ((current.toFloat() / total.toFloat()) * 100).roundToInt()
        } else {
            // The result is also 0 when the reported position exceeds the duration, which keeps it
            // within 0..100.
            0
        }
    }

    private val isAtLeastPrepared: Boolean
        get() = mediaPlayer != null && currentState != State.STATE_ERROR
                && currentState != State.STATE_IDLE && currentState != State.STATE_PREPARING

    private fun restoreVolumeLevel() {
        // Flags of 0 change the volume without showing the system volume UI.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            if (volumeIndex == 0) defaultVolumeLevel else volumeIndex,
            0
        )
    }

    private fun saveVolumeLevel() {
        volumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    private fun openVideo() {
        if (videoUri == Uri.EMPTY || surfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return
        }

        // release the previous player but keep the target state
        release(false)

        // AudioFocus
        if (audioFocusType != AudioManager.AUDIOFOCUS_NONE) {
            // A local copy allows a smart cast. audioAttributes is set in the constructor, so the
            // AudioFocusRequest branch is the one taken.
            val audioAttrs = audioAttributes
            if (audioAttrs != null) {
                audioManager.requestAudioFocus(
                    AudioFocusRequest.Builder(audioFocusType).setAudioAttributes(audioAttrs).build()
                )
            } else {
                @Suppress("DEPRECATION")
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, audioFocusType)
            }
        }

        try {
            mediaPlayer = MediaPlayer().apply {
                // The first player's generated session id is stored. Later players are given that
                // same id.
                val sessionId = audioSession
                if (sessionId != 0) {
                    audioSessionId = sessionId
                } else {
                    audioSession = audioSessionId
                }

                setAudioAttributes(audioAttributes)

                // All callbacks are registered before setDataSource and prepareAsync, so none of
                // the player's events can be missed.
                setOnVideoSizeChangedListener(onVideoSizeChangedListenerInternal)
                setOnBufferingUpdateListener(onBufferingUpdateListenerInternal)
                setOnSeekCompleteListener(onSeekCompleteListenerInternal)
                setOnCompletionListener(onCompletionListenerInternal)
                setOnPreparedListener(onPreparedListenerInternal)
                setOnErrorListener(onErrorListenerInternal)
                setOnInfoListener(onInfoListenerInternal)

                setDataSource(videoUri.toString())

                setDisplay(surfaceHolder)
                // Keeps the screen awake only while the player is playing.
                setScreenOnWhilePlaying(true)

                // This returns at once. onPreparedListenerInternal runs when preparation finishes.
                prepareAsync()
            }
            currentBufferPercentage = 0
            // Set after the player is built, so a failure inside the apply block leaves this state
            // unset and the catch sets ERROR.
            currentState = State.STATE_PREPARING
            // The controller is attached now that a player exists. It stays disabled because the
            // state is PREPARING.
            attachMediaController()
        } catch (e: IOException) {
            Logging.e(message = "openVideo(). Unable to open content $videoUri.", throwable = e)
            targetState = State.STATE_ERROR
            currentState = State.STATE_ERROR
            // The listener receives the player created in this call, which may be only partly
            // configured. Its return value is ignored here.
            onErrorListener?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: IllegalArgumentException) {
            Logging.e(message = "openVideo. Unable to open content $videoUri.", throwable = ex)
            targetState = State.STATE_ERROR
            currentState = State.STATE_ERROR
            onErrorListener?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    private fun release(clearTargetState: Boolean) {
        // reset before release stops any playback or preparation still running on the old
        // instance.
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        // currentState is always reset. targetState is kept when openVideo reopens, so an earlier
        // start request still applies to the new player.
        currentState = State.STATE_IDLE
        if (clearTargetState) {
            targetState = State.STATE_IDLE
        }
        if (audioFocusType != AudioManager.AUDIOFOCUS_NONE) {
            audioManager.abandonAudioFocus(null)
        }
    }

    private fun toggleWidgetsVisibility() {
        // Toggling needs both widgets. If either is missing, nothing happens.
        val controller = mediaController ?: return
        val bar = toolBar ?: return

        // When one widget is shown and the other hidden, neither branch runs and both stay as they
        // are.
        if (controller.isShowing && bar.isShowing) {
            WidgetAnimator.slideOut(listOf(controller, bar))
        } else if (!controller.isShowing && !bar.isShowing) {
            WidgetAnimator.slideIn(listOf(controller, bar))
        }
    }

    // interface methods
    fun catchFrame(callback: (Bitmap?) -> Unit) {
        // The callback may receive null.
        PixelCopyUtils.catchViewFrame(this, callback)
    }

    override val bufferPercentage: Int get() = if (mediaPlayer != null) {
        currentBufferPercentage
    } else {
        0
    }

    /**
     * Reading this has side effects. While playing at a non-zero position, it updates
     * lastKnownPosition and requests a screenshot. Because the progress runnable reads it every
     * 500 ms, frames are captured about twice per second.
     */
    override val currentPosition: Int get() {
        val position = if (isAtLeastPrepared) {
            mediaPlayer?.currentPosition
        } else {
            null
        } ?: 0

        if (position != 0 && mediaPlayer?.isPlaying == true) {
            lastKnownPosition = position

            catchFrame {
                lastKnownScreenshot = it
            }
        }

        return position
    }

    /**
     * Returns -1 until prepared. getProgress relies on this to report 0.
     */
    override val duration: Int get() = if (isAtLeastPrepared) {
        mediaPlayer?.duration
    } else {
        -1
    } ?: -1

    /**
     * Checks the device-wide music stream, so volume changed outside this view also counts.
     */
    override val isMuted get() = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)

    override val isPaused: Boolean get() {
        return if (isAtLeastPrepared) {
            // Both states must be PAUSED. A pause requested before preparation changes only
            // targetState, so it does not count.
            currentState == State.STATE_PAUSED && targetState == State.STATE_PAUSED
        } else {
            false
        }
    }

    override val isPlaying: Boolean get() {
        return (isAtLeastPrepared && mediaPlayer?.isPlaying == true)
    }

    override fun landscape() {
        forceLandscapeOrientation()
    }

    override fun loud() {
        // If the view was never muted, volumeIndex is 0 and the stream is set to
        // defaultVolumeLevel.
        restoreVolumeLevel()
    }

    override fun mute() {
        // The level is saved before it is set to 0, so loud can restore it.
        if (isAtLeastPrepared) {
            saveVolumeLevel()
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // These keys always go to super untouched, so back, volume and call keys keep their normal
        // meaning.
        val skipList = listOf(
            KeyEvent.KEYCODE_BACK,
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_MUTE,
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_CALL,
            KeyEvent.KEYCODE_ENDCALL
        )
        val isInPlaybackState = isAtLeastPrepared &&
                !skipList.contains(keyCode)
        val player = mediaPlayer
        val controller = mediaController

        // A controller must be attached, otherwise every key falls through to super.
        return if (isInPlaybackState && player != null && controller != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    // Pausing shows the controller and playing hides it, so controls are visible
                    // whenever the user may want to resume.
                    if (player.isPlaying) {
                        pause()
                        WidgetAnimator.slideIn(listOf(controller))
                    } else {
                        start()
                        WidgetAnimator.slideOut(listOf(controller))
                    }
                    // The return inside when exits onKeyDown with the key consumed.
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    if (!player.isPlaying) {
                        start()
                        WidgetAnimator.slideOut(listOf(controller))
                    }
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    if (player.isPlaying) {
                        pause()
                        WidgetAnimator.slideIn(listOf(controller))
                    }
                    return true
                }
                else -> {
                    // Any other key toggles the widgets but is still passed on to super.
                    toggleWidgetsVisibility()
                    super.onKeyDown(keyCode, event)
                }
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    @Suppress("NestedBlockDepth", "LongMethod", "DEPRECATION")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // without a known video size, just adopt the given spec sizes
        var width: Int = getDefaultSize(videoWidth, widthMeasureSpec)
        var height: Int = getDefaultSize(videoHeight, heightMeasureSpec)
        // Without a known video size, the default sizes from the specs are kept.
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize
                height = heightSpecSize
                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    // Example: a 1080x1920 video in an exact 1080x1080 spec gives 1080*1080 <
                    // 1080*1920, so width = 1080*1080/1920 = 607.
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    // Example: a 1920x1080 video in an exact 1080x1080 spec gives height =
                    // 1080*1080/1920 = 607.
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize
                // Example: an exact width of 720 with a 1920x1080 video gives height =
                // 720*1080/1920 = 405.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    width = heightSpecSize * videoWidth / videoHeight
                    // Example: a 1920x1080 video with AT_MOST 540 height gives width =
                    // 540*1920/1080 = 960 and height 540.
                    height = heightSpecSize
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize
                    // The width check runs after the height check, so it can shrink a size the
                    // height step already reduced.
                    height = videoHeight * widthSpecSize / videoWidth
                }
            }
        }

        // Integer division rounds each derived side down.
        setMeasuredDimension(width, height)
    }

    /**
     * Disabling the view drops its focus, so enabling it takes the focus back for onKeyDown.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) requestFocus()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN toggles, so each gesture toggles once. The event is still passed to
        // super.
        if (event.action == MotionEvent.ACTION_DOWN && isAtLeastPrepared) {
            toggleWidgetsVisibility()
        }
        return super.onTouchEvent(event)
    }

    override fun onTrackballEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isAtLeastPrepared) {
            toggleWidgetsVisibility()
        }
        return super.onTrackballEvent(event)
    }

    override fun pause() {
        // Only a player that is actually playing is paused.
        if (isAtLeastPrepared && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            currentState = State.STATE_PAUSED
        }
        // targetState is set even before preparation, so onPrepared and surfaceChanged will not
        // auto-start.
        targetState = State.STATE_PAUSED
    }

    override fun portrait() {
        forcePortraitOrientation()
    }

    override fun seekTo(msec: Int) {
        // Before preparation the position is stored and replayed by onPrepared or surfaceChanged.
        if (isAtLeastPrepared) {
            mediaPlayer?.seekTo(msec)
            seekToWhenPrepared = 0
        } else {
            seekToWhenPrepared = msec
        }
    }

    override fun start() {
        if (isAtLeastPrepared) {
            mediaPlayer?.start()
            currentState = State.STATE_PLAYING
            // Polling stops at 100%, so it starts again with playback after a seek back.
            removeCallbacks(requestProgressRunnable)
            post(requestProgressRunnable)
        }
        // targetState is set even before preparation, so the start is replayed once the player is
        // ready and the surface matches the video size.
        targetState = State.STATE_PLAYING
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        // The size is recorded even without a player, because onPrepared compares it with the
        // video size.
        surfaceWidth = w
        surfaceHeight = h
        val isValidState = (targetState == State.STATE_PLAYING)
        val hasValidSize = (videoWidth == w && videoHeight == h)
        // Playback begins only when a start was requested and the new surface size equals the
        // video size. setFixedSize in onPrepared or the size callback leads here.
        if (mediaPlayer != null && isValidState && hasValidSize) {
            if (seekToWhenPrepared != 0) {
                // The pending seek is performed before start so playback resumes at the stored
                // position.
                seekTo(seekToWhenPrepared)
            }
            start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The holder is stored first because openVideo returns early while it is null.
        surfaceHolder = holder
        openVideo()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Clearing the holder makes any later openVideo wait for a new surface. release(true) then
        // drops the player and the requested state.
        surfaceHolder = null
        mediaController?.hide(false)
        release(true)
    }

    companion object {

        /**
         * Progress value at which the polling runnable stops itself.
         */
        private const val PROGRESS_MAX = 100
    }
}
