/*
 * A bottom playback bar that inflates a portrait or landscape layout, wires its seek bar and
 * buttons to a PlayerControl, and keeps the time labels, seek bar and icons in step with the
 * player. It is shown either at once through show() or through the slide callbacks, which set the
 * showing and animating flags while slideIn and slideOut move translationY and alpha by progress.
 * While showing, one runnable refreshes progress at each whole second of playback and another
 * refreshes the mute icon every half second. Each action returns early until setPlayerControl has
 * been called. saveState() and restoreState() carry the visible labels, seek bar and play icon
 * across in a Bundle held in a field.
 */
package ru.telvolin.push.player.widgets

import android.animation.FloatEvaluator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Formatter
import java.util.Locale
import ru.telvolin.push.R
import ru.telvolin.push.player.utils.WidgetAnimator

internal class SdkMediaController @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), WidgetAnimator.SlidingWidget {

    @Keep
    internal interface AnchoredWidget {
        /**
         * The calls below pass this bar, a visibility of 0 from hide() and 1 from show() and both
         * slide steps, the bar's y, and a translation of either its height or 0.
         */
        fun onAnchorChanged(anchor: View, visibility: Float, y: Float, translationY: Float)
    }

    @Keep
    internal interface PlayerControl {

        /**
         * Multiplied by 10 in setProgress() to fit the 0..1000 seek bar, so it is read as 0..100.
         */
        val bufferPercentage: Int

        /**
         * Milliseconds, as stringForTime() divides by 1000.
         */
        val currentPosition: Int

        val duration: Int

        val isMuted: Boolean

        val isPaused: Boolean

        val isPlaying: Boolean

        fun landscape()

        fun loud()

        fun mute()

        fun pause()

        fun portrait()

        fun seekTo(position: Int)

        fun start()
    }

    companion object {

        /**
         * Serves as the seek bar maximum, as the millisecond length of a tick second, and halved
         * as the 500 ms mute poll.
         */
        private const val PROGRESS_MAX = 1000L

        private const val STATE_PLAY_PAUSE = "play_pause"

        private const val STATE_PROGRESS = "progress"

        private const val STATE_PROGRESS_SEC = "progress_secondary"

        private const val STATE_SUPER = "super"

        private const val STATE_TIME_ELAPSED = "time_elapsed"

        private const val STATE_TIME_REMAIN = "time_remain"
    }

    private var anchoredWidget: AnchoredWidget? = null

    private var animating = false

    private lateinit var buttonMute: ImageButton

    private lateinit var buttonPause: ImageButton

    private lateinit var buttonScreenSize: ImageButton

    private val formatBuilder = StringBuilder()

    private val timeFormatter = Formatter(formatBuilder, Locale.getDefault())

    private var isDragging = false

    private var playerControl: PlayerControl? = null

    /**
     * Filled by saveState() and read once, then cleared, by restoreState().
     */
    private var savedState: Bundle? = null

    private lateinit var seekBar: SeekBar

    private var showing = false

    private val showProgressRunnable = object : Runnable {

        override fun run() {
            // The loop ends while dragging, once hidden, or when playback is not playing.
            // prepareController(), onStopTrackingTouch() and doPauseResume() start it again.
            if (isDragging || !isShowing()) return
            // A null player also ends the loop until it is posted again.
            val player: PlayerControl? = playerControl
            if (player != null && player.isPlaying) {
                val pos: Int = setProgress()
                // Waits until the next whole second of position: at pos 12340, 12340 % 1000 is
                // 340, so the next tick comes after 660 ms, near 13000.
                postDelayed(this, PROGRESS_MAX - pos % PROGRESS_MAX)
            }
        }
    }
    /**
     * Checks showing after updating, so one last icon update still runs after the bar is hidden,
     * then the loop stops.
     */
    private val showMuteStateRunnable = object : Runnable {

        override fun run() {
            updateMuteLoud()
            if (isShowing())
                postDelayed(this, PROGRESS_MAX / 2)
        }
    }

    private lateinit var textTimeElapsed: TextView

    private lateinit var textTimeRemain: TextView

    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            // Skips changes made by setProgress(), which would otherwise seek the player on every
            // tick.
            if (!fromUser) return

            val player: PlayerControl = playerControl ?: return
            // Long math keeps duration * progress from overflowing Int for durations above about
            // 35 minutes; duration 90000 at progress 250 gives 22500 ms.
            val newPosition: Int = (player.duration.toLong() * progress / PROGRESS_MAX).toInt()
            player.seekTo(newPosition)
            textTimeElapsed.text = stringForTime(newPosition)
        }

        override fun onStartTrackingTouch(bar: SeekBar) {
            isDragging = true
            // Stops ticks so they cannot move the thumb under the finger.
            removeCallbacks(showProgressRunnable)
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            isDragging = false

            setProgress()
            updatePausePlay()

            // Restarts the tick loop that ended when dragging began.
            post(showProgressRunnable)
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val minSpacing: Int = resources.getDimensionPixelSize(R.dimen.d_padding_8dp)
        val topBottomSpacing: Int = resources.getDimensionPixelSize(R.dimen.d_padding_2dp)

        setBackgroundResource(R.drawable.shape_player_controller_background)
        setPadding(minSpacing, topBottomSpacing, minSpacing, topBottomSpacing)

        // Inflates at once, so every lateinit view is assigned before setEnabled() or any update
        // touches it.
        makeControllerView()
    }

    private fun doFullSmall() {
        val player: PlayerControl = playerControl ?: return
        if (isPortrait()) {
            player.landscape()
        } else {
            player.portrait()
        }

        updateFullSmall()
    }

    private fun doMuteLoud() {
        val player: PlayerControl = playerControl ?: return
        if (player.isMuted) {
            player.loud()
        } else {
            player.mute()
        }

        updateMuteLoud()
    }

    private fun doPauseResume() {
        val player: PlayerControl = playerControl ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
            // The tick loop ended while paused, so it starts again with playback.
            removeCallbacks(showProgressRunnable)
            post(showProgressRunnable)
        }

        updatePausePlay()
    }

    private fun initControllerView() {
        seekBar.apply {
            setOnSeekBarChangeListener(seekBarChangeListener)
            max = PROGRESS_MAX.toInt()
        }
        buttonPause.apply {
            requestFocus()
            setOnClickListener { doPauseResume() }
        }
        buttonMute.setOnClickListener { doMuteLoud() }
        buttonScreenSize.setOnClickListener { postDelayed({ doFullSmall() }, 150) }

        isFocusable = true
    }

    private fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun makeControllerView() {
        // Clears the previous layout, since this runs on every show and slide-in and would
        // otherwise stack copies; each call also rewires listeners on the new views.
        removeAllViews()

        val resId: Int = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            R.layout.pushsdk_layout_media_controller_portrait
        } else {
            R.layout.pushsdk_layout_media_controller_landscape
        }

        inflate(context, resId, this)

        seekBar = findViewById(R.id.video_progress)
        textTimeRemain = findViewById(R.id.time_remain)
        textTimeElapsed = findViewById(R.id.time_elapsed)
        buttonMute = findViewById(R.id.button_mute)
        buttonPause = findViewById(R.id.button_pause)
        buttonScreenSize = findViewById(R.id.button_full_small)

        initControllerView()
    }

    private fun restore() {
        show(false)
    }

    private fun setProgress(): Int {
        val player: PlayerControl = playerControl ?: return 0

        // While dragging, labels and bar stay as the user set them and 0 is returned.
        if (isDragging) return 0

        val position: Int = player.currentPosition
        val duration: Int = player.duration

        // Clamps at 0 once position reaches or passes duration.
        val timeToTheEnd: Int = if (duration > position) duration - position else 0

        // Leaves the bar untouched at the end, which also skips dividing by a zero duration;
        // position 30000 of 120000 gives progress 250.
        if (timeToTheEnd > 0) {
            val progress: Long = PROGRESS_MAX * position / duration
            seekBar.progress = progress.toInt()
        }

        val percent: Int = player.bufferPercentage
        // 0..100 percent scaled onto 0..1000, e.g. 45% becomes 450.
        seekBar.secondaryProgress = percent * 10

        // 90000 ms left shows "-01:30".
        val timeRemain: String = "-" + stringForTime(timeToTheEnd)

        textTimeElapsed.text = stringForTime(position)
        textTimeRemain.text = timeRemain

        return position
    }

    private fun stringForTime(timeMs: Int): String {
        // 3725000 ms is 3725 s, giving "1:02:05"; 65000 ms gives "01:05" since hours are omitted
        // when zero.
        val totalSeconds: Int = timeMs / 1000

        val seconds: Int = totalSeconds % 60
        val minutes: Int = totalSeconds / 60 % 60
        val hours: Int = totalSeconds / 3600

        // The Formatter appends to the shared builder, so it is emptied before each format.
        formatBuilder.setLength(0)
        return if (hours > 0) {
            timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            timeFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    private fun updateFullSmall() {
        val resId: Int = if (isPortrait()) R.drawable.ic_mm_full_video else R.drawable.ic_mm_small_video
        buttonScreenSize.setImageResource(resId)
    }

    private fun updateMuteLoud() {
        val player: PlayerControl = playerControl ?: return
        // A muted player gets the volume-on icon and an unmuted one volume-off, matching what a
        // tap would switch to.
        val resId: Int = if (player.isMuted) R.drawable.ic_mm_volume_on else R.drawable.ic_mm_volume_off
        buttonMute.setImageResource(resId)
    }

    private fun updatePausePlay() {
        val player: PlayerControl = playerControl ?: return
        val resId: Int = if (player.isPlaying) R.drawable.ic_mm_pause else R.drawable.ic_mm_play
        buttonPause.setImageResource(resId)
    }

    override fun hide(animate: Boolean) {
        // Ignored while a slide runs, so an instant hide cannot fight the animation.
        if (isAnimating()) return
        setShowing(false)
        setEnabled(false)
        // Same end state as slideOut at progress 1: a full height below its place and transparent.
        translationY = height.toFloat()
        alpha = 0F

        anchoredWidget?.onAnchorChanged(this, 0F, y, height.toFloat())
    }

    override fun isAnimating(): Boolean {
        return animating
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rebuilds the layout for the new orientation through show(false) only when there is
        // playback; otherwise the current layout stays.
        if (playerControl?.isPlaying == true || playerControl?.isPaused == true) {
            restore()
        }
    }

    override fun onSlideCancel() {
        setAnimating(false)
    }

    override fun onSlideEnd() {
        setAnimating(false)
    }

    override fun onSlideStart(type: WidgetAnimator.Type) {
        setAnimating(true)

        val isShowing = when (type) {
            WidgetAnimator.Type.SlideIn -> true
            WidgetAnimator.Type.SlideOut -> false
        }
        // Flags are set before any frame, so a slide-out stops both tick loops at their next run.
        setShowing(isShowing)

        if (isShowing()) {
            // The views are rebuilt and filled before the first slideIn frame makes them visible.
            makeControllerView()
            prepareController()
        }
    }

    fun prepareController() {
        updatePausePlay()
        updateMuteLoud()
        updateFullSmall()

        setProgress()

        post(showProgressRunnable)
        post(showMuteStateRunnable)
    }

    fun removeAnchoredView() {
        anchoredWidget = null
    }

    fun restoreState() {
        // Without a prior saveState() only the screen-size icon is refreshed.
        savedState?.apply {
            textTimeElapsed.text = getString(STATE_TIME_ELAPSED)
            textTimeRemain.text = getString(STATE_TIME_REMAIN)
            seekBar.progress = getInt(STATE_PROGRESS)
            seekBar.secondaryProgress = getInt(STATE_PROGRESS_SEC)
            buttonPause.setImageResource(getInt(STATE_PLAY_PAUSE))
        }

        updateFullSmall()

        savedState = null
    }

    fun saveState() {
        savedState = Bundle().apply {
            putString(STATE_TIME_ELAPSED, textTimeElapsed.text.toString())
            putString(STATE_TIME_REMAIN, textTimeRemain.text.toString())
            putInt(STATE_PROGRESS, seekBar.progress)
            putInt(STATE_PROGRESS_SEC, seekBar.secondaryProgress)

            // Stores the drawable id itself, so restoreState() can set it directly without a
            // player.
            val resId =
                if (playerControl?.isPlaying == true) R.drawable.ic_mm_pause else R.drawable.ic_mm_play
            putInt(STATE_PLAY_PAUSE, resId)
        }
    }

    fun setAnchoredView(widget: AnchoredWidget) {
        anchoredWidget = widget
    }

    override fun setAnimating(isAnimating: Boolean) {
        animating = isAnimating
    }

    override fun setEnabled(enabled: Boolean) {
        // The children are disabled one by one, as the container's flag alone does not reach them.
        buttonScreenSize.isEnabled = enabled
        buttonPause.isEnabled = enabled
        buttonMute.isEnabled = enabled
        seekBar.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setPlayerControl(playerControl: PlayerControl) {
        this.playerControl = playerControl
    }

    override fun setShowing(isShowing: Boolean) {
        showing = isShowing
    }

    override fun show(animate: Boolean) {
        // Ignored while a slide runs, for the same reason as hide().
        if (isAnimating()) return

        setShowing(true)
        setEnabled(true)

        translationY = 0F
        alpha = 1F

        makeControllerView()
        prepareController()

        // Deferred to a later message so the anchor reads y after the re-inflated layout has had a
        // chance to lay out.
        post {
            anchoredWidget?.onAnchorChanged(this, 1F, y, 0F)
        }
    }

    override fun slideIn(progress: Float) {
        // FloatEvaluator runs from height to 0: with height 120 and progress 0.5, translationY is
        // 60 and alpha 0.5.
        translationY = FloatEvaluator().evaluate(progress, height.toFloat(), 0F)
        alpha = progress

        anchoredWidget?.onAnchorChanged(this, 1F, this.y, 0F)
    }

    override fun slideOut(progress: Float) {
        // Runs the reverse path, 0 to height, while alpha falls from 1 to 0.
        translationY = FloatEvaluator().evaluate(progress, 0F, height.toFloat())
        alpha = 1F - progress

        // Visibility stays 1 throughout the slide-out; only hide() reports 0.
        anchoredWidget?.onAnchorChanged(this, 1F, this.y, 0F)
    }
}
