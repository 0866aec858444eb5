/*
 * Plays the video named in a push notification and builds its screen from the PlaybackState values
 * that PlayerViewModel emits, with stateObserver passing each state to one render function. The
 * MediaPlayer callbacks attached to SdkVideoView (prepared, info, seek complete, error,
 * completion) report back to the view model, which then emits the next state. On pause the
 * activity saves child visibilities, controller state, playback position and a video frame. On
 * resume it restores them and seeks back behind a blurred placeholder. A bottom banner with the
 * push's text and icon appears after enough progress, and its button starts the push's target
 * intent.
 */
package ru.telvolin.push.player

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import androidx.core.app.NotificationManagerCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.take

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.utils.extentions.applyBlur
import ru.telvolin.components.utils.extentions.asRoundedRect
import ru.telvolin.components.utils.extentions.gone
import ru.telvolin.components.utils.extentions.hide
import ru.telvolin.components.utils.extentions.show
import ru.telvolin.push.R
import ru.telvolin.push.databinding.PushsdkActivityPlayerBinding
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.player.utils.WidgetAnimator
import ru.telvolin.push.player.widgets.FlowWidget
import ru.telvolin.push.player.widgets.FlowWidgetLayoutChangeListener
import ru.telvolin.push.player.widgets.SdkBanner
import ru.telvolin.push.player.widgets.SdkVideoView
import ru.telvolin.push.presentation.notification.handler.PushIntentHandler
import ru.telvolin.push.presentation.ui.Contract
import ru.telvolin.push.presentation.ui.SdkBaseActivity
import ru.telvolin.push.utils.extensions.checkForInternet
import ru.telvolin.push.utils.extensions.checkNoInternet
import ru.telvolin.push.utils.extensions.defaultExceptionHandler
import ru.telvolin.push.utils.extensions.pushType

/**
 * notificationVideoUri, notificationTitle, notificationText, notificationIconUri, notificationId,
 * parseInTermsData and forceFinish are not declared here, so they come from the base class.
 */
class SdkPlayerActivity : SdkBaseActivity() {

    private lateinit var viewBinding: PushsdkActivityPlayerBinding
    private lateinit var viewModel: PlayerViewModel
    /**
     * Set while the player reports buffering; the progress bar is hidden on prepare or in
     * renderPlaying only when both this and isSeeking are false.
     */
    private var isBuffering = false
    /**
     * True from the seek in applySnapshot until onSeekListener fires, so buffering or prepare
     * events do not hide the spinner too early.
     */
    private var isSeeking = false
    /**
     * Position saved by makeVideoSnapshot for seekTo; 0 means there is no snapshot, and
     * applySnapshot then does nothing.
     */
    private var playbackPosition = 0
    private var videoViewScreenshot: Bitmap? = null
    /**
     * Filled by videoViewLayoutChangeListener as width/height and height/width of the video view;
     * for example, 1920x1080 gives about 1.778 and 0.5625.
     */
    private var videoRatioW = 0f
    private var videoRatioH = 0f
    private var videoWidth = 0
    private var videoHeight = 0
    private var viewBanner: SdkBanner? = null
    private var onBannerClickAction: Intent? = null
    /**
     * Makes applySnapshot run once per pause cycle; savePlayerState and errorListener reset it to
     * false.
     */
    private var isRestored = false
    private var isUrlChanged = false
    /**
     * Connectivity poll started by renderNetworkFailed; onNewIntent cancels it so a retry for the
     * old video cannot fire.
     */
    private var watchInternetJob: Job? = null
    private var prevVideoUri = ""
    /**
     * Main-looper handler that delays the toolbar click actions.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The lateinit dependencies are filled by SdkInjector.inject, which runs asynchronously, so
     * code that may run earlier checks isInitialized or goes through withPresenter.
     */
    lateinit var presenter: Contract.Presenter

    lateinit var imageLoader: ImageLoader

    lateinit var pushIntentHandler: PushIntentHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindowParams()
        viewBinding = PushsdkActivityPlayerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The block runs only after injection finishes, so the banner action and presenter
        // callbacks see injected objects; the lines below do not wait for it.
        injectDependencies {
            prepareOnBannerClickAction()
            withPresenter({
                sendCallbackOpened(intent)
                sendAnalyticsPlayTap(intent)
            })
        }
        // Runs before prevVideoUri is recorded and before the notification is cancelled, because
        // both read the fields parsed from the intent.
        parseInTermsData(intent)
        // Recorded so that onNewIntent keeps the playback when the same video comes again.
        prevVideoUri = notificationVideoUri
        cancelNotification()

        viewModel = ViewModelProvider(this)[PlayerViewModel::class.java]
        viewModel.onPlayerViewCreated()
        // LiveData sends its current value to a newly active observer, so a state emitted by the
        // call above still reaches stateObserver.
        viewModel.playbackState.observe(this, stateObserver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other orientation values leave the system bars as they are.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> hideSystemBars()
            Configuration.ORIENTATION_PORTRAIT -> showSystemBars()
        }
    }

    override fun injectDependencies(postInject: (() -> Unit)?) {
        // take(1) ends collection after the first readiness value, so inject runs once and
        // postInject follows; if isReady never emits, postInject never runs.
        lifecycleScope.launch {
            SdkInjector.isReady().take(1).collect {
                SdkInjector.inject(this@SdkPlayerActivity)
            }
            postInject?.invoke()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseInTermsData(intent)
        cancelNotification()
        // The comparison ignores case, so "…/Clip.mp4" and "…/clip.mp4" count as the same video
        // and playback is kept.
        isUrlChanged = !prevVideoUri.equals(notificationVideoUri, true)
        if (notificationVideoUri.isNotEmpty() && isUrlChanged) {
            prevVideoUri = notificationVideoUri
            watchInternetJob?.cancel()
            removeBanner()
            // Replaced before prepareOnBannerClickAction, which reads the extras of the activity's
            // current intent.
            setIntent(intent)
            // The new video's banner opens the new push's target.
            prepareOnBannerClickAction()
            clearPlayerSnapshot()
            // Cleared so stale ratios of the old video are not used; the layout listener fills
            // them again.
            videoRatioW = 0f
            videoRatioH = 0f
            // Restarts the state sequence for the new video.
            viewModel.onPlayerViewCreated()
        } else {
            // The kept intent's title, text and icon stay those of the kept playback.
            parseInTermsData(this.intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs before the view model is told about the pause, so the snapshot is taken while
        // lastPlaybackState can still be Playing.
        savePlayerState()
        if (::viewModel.isInitialized) {
            viewModel.onPaused()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::viewModel.isInitialized) {
            viewModel.onResumed()
        }
    }

    private fun prepareOnBannerClickAction() {
        // If the extras carry no push type, or the handler is not injected yet,
        // onBannerClickAction keeps its current value.
        val type = intent.extras?.pushType ?: return
        if (::pushIntentHandler.isInitialized) {
            onBannerClickAction = pushIntentHandler.createOnVideoStopIntent(
                this@SdkPlayerActivity,
                type.uriType,
                intent.extras
            )
        }
    }

    private fun renderInit() {
        // Resets the screen; an empty video URI becomes the intent error state instead of starting
        // playback.
        viewBinding.hideAll()
        if (notificationVideoUri.isEmpty()) {
            viewModel.onIntentError()
        } else {
            // A fresh video view is used for each start, and setup attaches the listeners and
            // hands over the URI.
            replaceVideoView()
            viewBinding.videoView.setup(viewBinding)
            viewBinding.mediaController.addOnLayoutChangeListener(
                FlowWidgetLayoutChangeListener {
                    it.hide(false)
                }
            )
            viewBinding.toolBar.setupInit()
            viewModel.onStartLoading()
        }
        // Records the starting visibilities so a later restore has a baseline.
        viewBinding.saveVisibility()
    }

    private fun renderLoading() {
        // Position 0 keeps applySnapshot from seeking into the previous video after a reload.
        clearPlayerSnapshot()
        viewBinding.toolBar.setupLoading(
            title = notificationTitle,
            logoUrl = null,
            clickListener = closeClickListener
        )
        viewBinding.progressBar.show()
        viewBinding.videoView.apply {
            isEnabled = false
        }
    }

    private fun renderPlaying() {
        viewBinding.toolBar.setupPlaying(
            title = notificationTitle,
            logoUrl = null,
            clickListener = upClickListener
        )
        // The banner is built only once per video; removeBanner clears it so the next build uses
        // the current text and icon.
        if (viewBanner == null) {
            viewBanner = viewBinding.setupBanner().apply {
                viewBinding.mediaController.setAnchoredView(this)
            }
        }
        WidgetAnimator.slideIn(
            listOf(viewBinding.mediaController)
        )
        // While a seek or buffering is still running the spinner stays, and applySnapshot may
        // start the saved-position seek.
        if (!isSeeking && !isBuffering) {
            viewBinding.progressBar.hide()
            viewBinding.videoView.isEnabled = true
        } else {
            applySnapshot()
        }
        viewBinding.videoView.setOnProgressListener(
            object : SdkVideoView.OnProgressListener {
                override fun onProgress(progress: Int) {
                    // With the threshold at 20, a progress of 19 does nothing and 20 slides the
                    // banner in; once it is showing, later ticks leave it alone.
                    if (progress >= VIDEO_VIEWED_PERCENT) {
                        viewBanner?.let { banner ->
                            if (!banner.isShowing) {
                                viewBanner?.show(animated = true)
                            }
                        }
                    }
                }
            }
        )
    }

    private fun renderUpdating() {
        viewBinding.toolBar.setupUpdating(
            title = notificationTitle,
            logoUrl = null,
            clickListener = closeClickListener
        )
        viewBinding.errorView.hide(animate = true)
        viewBinding.progressBar.show()
        viewBinding.videoView.isEnabled = false
    }

    private fun renderPaused() {
        // Dropping the progress listener keeps the banner from appearing while paused;
        // renderPlaying installs a new one.
        viewBinding.videoView.setOnProgressListener(null)
    }

    private fun renderResumed() {
        restorePlayerState()
    }

    private fun renderNetworkFailed() {
        clearPlayerSnapshot()
        // Animates the toolbar change to the no-internet message.
        TransitionManager.beginDelayedTransition(viewBinding.toolBar)
        val message = resources.getString(R.string.VideoView_error_no_internet)
        removeBanner()
        viewBinding.mediaController.hide(animate = false)
        viewBinding.toolBar.setupNetworkFailed(
            message = message,
            clickListener = errorClickListener
        )
        viewBinding.progressBar.show()
        viewBinding.videoView.isEnabled = false
        // Playback is stopped while offline, and the poll below rebuilds the view once a
        // connection is found.
        viewBinding.videoView.stop()

        watchInternetConnection {
            replaceVideoView()
            viewBinding.videoView.setup(viewBinding)
            viewModel.onUpdating()
        }
    }

    private fun renderServiceFailed() {
        clearPlayerSnapshot()
        removeBanner()
        viewBinding.mediaController.hide(animate = false)
        viewBinding.toolBar.setupServiceFailed(
            title = notificationTitle,
            logoUrl = null,
            clickListener = errorClickListener
        )
        viewBinding.progressBar.hide()
        viewBinding.videoView.isEnabled = false
        viewBinding.errorView.apply {
            // Retry rebuilds the video view with the same URI and moves the view model to
            // Updating.
            setButtonClickListener {
                replaceVideoView()
                viewBinding.videoView.setup(viewBinding)
                viewModel.onUpdating()
            }
            show(animate = true)
        }
    }

    private fun renderIntentError() {
        clearPlayerSnapshot()
        removeBanner()
        viewBinding.mediaController.hide(animate = false)
        viewBinding.toolBar.setupServiceFailed(
            title = notificationTitle,
            logoUrl = null,
            clickListener = errorClickListener
        )
        viewBinding.progressBar.hide()
        viewBinding.videoView.isEnabled = false
        viewBinding.errorView.apply {
            // Retry only emits the intent error again, since there is no URI to load.
            setButtonClickListener {
                viewModel.onIntentError()
            }
            // Checked so a repeated error state does not animate the error view in a second time.
            if (!isShowing) {
                show(animate = true)
            }
        }
    }

    private fun forceLauncherActivity() {
        // If the handler is not injected or gives no intent, the activity still finishes without
        // opening anything.
        if (::pushIntentHandler.isInitialized) {
            pushIntentHandler.createLauncherActivityIntent(
                this@SdkPlayerActivity
            )?.let { intent ->
                startActivity(intent)
            }
        }
        forceFinish()
    }

    private fun clearPlayerSnapshot() {
        // Zero position and no screenshot together mean "nothing to restore".
        playbackPosition = 0
        videoViewScreenshot = null
    }

    private fun cancelNotification() {
        NotificationManagerCompat.from(this@SdkPlayerActivity)
            .cancel(notificationId)
    }

    private fun watchInternetConnection(onConnectionRestored: () -> Unit) {
        // Polls on the IO dispatcher inside lifecycleScope, so the loop stops when the activity is
        // destroyed or the job is cancelled.
        watchInternetJob = lifecycleScope.launch(
            context = Dispatchers.IO + defaultExceptionHandler
        ) {
            // Checks once per 1000 ms until checkForInternet is true or the coroutine is
            // cancelled.
            while (isActive && !checkForInternet()) {
                delay(1000)
            }
            // The callback runs on the main thread and only when the job was not cancelled while
            // waiting.
            if (isActive) {
                withContext(Dispatchers.Main) {
                    onConnectionRestored()
                }
            }
        }
    }

    private fun finishWithBannerAction() {
        // With no prepared action, the banner button only closes the player.
        onBannerClickAction?.let(::startActivity)
        forceFinish()
    }

    private fun restorePlayerState() {
        // A null saved state leaves the screen as it is; child visibilities are applied by index
        // first.
        viewModel.readSavedState()?.let { state ->
            viewBinding.restoreVisibility(state.visibilities)
            // Only a Playing snapshot rebuilds the banner, seeks back and restores the controller.
            if (state.playbackState is PlaybackState.Playing) {
                if (viewBanner == null) {
                    viewBanner = viewBinding.setupBanner().apply {
                        viewBinding.mediaController.setAnchoredView(this)
                    }
                }
                applySnapshot()
                viewBinding.mediaController.restoreState()
            }
        }
    }

    private fun replaceVideoView() {
        // The new view goes in at the same index and with the same id, so the index-keyed
        // visibility maps and the layout order stay valid.
        val position = viewBinding.root.indexOfChild(viewBinding.videoView)
        val newView = SdkVideoView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            id = viewBinding.videoView.id
        }
        viewBinding.root.apply {
            removeView(viewBinding.videoView)
            addView(newView, position)
        }
        // The binding still points at the removed view, so it is rebound from the root to get the
        // new videoView.
        viewBinding = viewBinding.synchronize(viewBinding.root)
    }

    private fun savePlayerState() {
        // Allows the next applySnapshot to run after this pause.
        isRestored = false
        viewBinding.saveVisibility()
        viewBinding.mediaController.saveState()
        // The snapshot is taken last, after the visibilities and controller state are stored.
        viewBinding.makeVideoSnapshot()
    }

    private fun removeBanner() {
        // The banner is detached from both the root and the controller it is anchored to.
        viewBanner.let { banner ->
            if (banner != null) {
                viewBinding.root.removeView(banner)
                viewBinding.mediaController.removeAnchoredView()
            }
        }
        viewBanner = null
    }

    private fun SdkVideoView.setup(viewBinding: PushsdkActivityPlayerBinding) {
        setMediaController(viewBinding.mediaController)
        setTitleBar(viewBinding.toolBar)
        setOnPreparedListener(preparedListener)
        setOnInfoListener(onInfoListener)
        setOnSeekCompleteListener(onSeekListener)
        setOnErrorListener(errorListener)
        setOnCompletionListener(completionListener)
        addOnLayoutChangeListener(videoViewLayoutChangeListener)
        // The URI is passed last, after every listener is attached.
        setVideoUri(
            Uri.parse(notificationVideoUri)
        )
    }

    /**
     * Shows the blurred screenshot as a placeholder and seeks [SdkVideoView] to the saved position.
     */
    private fun applySnapshot() {
        // Runs only with a saved position and once per pause cycle; isSeeking keeps the spinner up
        // until onSeekListener clears it.
        if (playbackPosition != 0 && !isRestored) {
            viewBinding.progressBar.show()
            viewBinding.videoView.seekTo(playbackPosition)
            isSeeking = true
            videoViewScreenshot?.let { bitmap ->
                val size = stretchThumbnailToFitWindow()
                viewBinding.previewPlaceholder.apply {
                    layoutParams = layoutParams.apply {
                        width = size.width
                        height = size.height
                    }
                    background = BitmapDrawable(
                        resources,
                        bitmap.applyBlur(this@SdkPlayerActivity)
                    )
                    show()
                }
            }
            // Marked as done even when no screenshot was caught, so the seek is not repeated.
            isRestored = true
        }
    }

    /**
     * Saves the playback position and a frame of the video to restore them after a pause.
     */
    private fun PushsdkActivityPlayerBinding.makeVideoSnapshot() {
        // Only a playing video is snapshotted; other states keep the previous position and frame.
        if (viewModel.lastPlaybackState == PlaybackState.Playing) {
            // The larger value is kept, so a known 12000 with a current 0 after a stop still saves
            // 12000.
            playbackPosition = maxOf(videoView.lastKnownPosition, videoView.currentPosition)
            videoView.catchFrame { bitmap ->
                videoViewScreenshot = bitmap ?: videoView.lastKnownScreenshot
            }
        }
    }

    private fun withPresenter(block: Contract.Presenter.() -> Unit, onError: (() -> Unit)? = null) =
        runCatching {
            presenter.block()
        }.onFailure {
            onError?.invoke()
        }

    private fun setupWindowParams() {
        window.apply {
            // Window features must be requested before setContentView, which is why this runs
            // first in onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
        forceTransparentSystemBars()
        forceSystemBarTextColorLight()
        // The orientation is checked at start because onConfigurationChanged fires only on later
        // changes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemBars()
        }
    }

    // Callbacks

    /**
     * Observes [SdkVideoView] buffering.
     */
    private val onInfoListener = MediaPlayer.OnInfoListener { _, what, _ ->
        when (what) {
            // Returning true marks the two buffering events as handled; other info codes return
            // false.
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                isBuffering = true
                viewBinding.progressBar.show()
                true
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                isBuffering = false
                viewBinding.progressBar.hide()
                true
            }
            else -> false
        }
    }

    /**
     * Hides the progress bar and the preview placeholder once seeking is done.
     */
    private val onSeekListener = MediaPlayer.OnSeekCompleteListener {
        isSeeking = false
        viewBinding.progressBar.hide()
        // A visible controller is refreshed in place, and a hidden one slides in.
        if (viewBinding.mediaController.isShowing) {
            viewBinding.mediaController.prepareController()
        } else {
            WidgetAnimator.slideIn(listOf(viewBinding.mediaController))
        }
        viewBinding.videoView.isEnabled = true
        viewBinding.previewPlaceholder.run {
            if (isVisible) {
                // The placeholder fades out over 300 ms, then is removed and its alpha is reset to
                // 1 so the next show is opaque.
                animate().alpha(0f).setDuration(300L).withEndAction {
                    gone()
                    alpha = 1f
                }
            }
        }
    }

    /**
     * Shows the network or service error screen.
     */
    private val errorListener = MediaPlayer.OnErrorListener { _, what, _ ->
        viewBinding.videoView.stop()
        // All seek, buffer and restore flags are reset, so a later start begins clean.
        isSeeking = false
        isBuffering = false
        isRestored = false
        // This error code only drops the snapshot and returns false (unhandled); every other code
        // picks the network or service error by connectivity and returns true.
        if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            clearPlayerSnapshot()
            false
        } else {
            if (checkNoInternet()) {
                viewModel.onNetworkError()
            } else {
                viewModel.onServiceError()
            }
            true
        }
    }

    private val completionListener = MediaPlayer.OnCompletionListener {
        // The end of playback opens the launcher activity and closes the player.
        forceLauncherActivity()
    }

    private val preparedListener = object : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            // The spinner stays while buffering or a snapshot seek is pending.
            if (!isBuffering && !isSeeking) {
                viewBinding.progressBar.hide()
            }
            viewBinding.videoView.start()
            viewModel.onStartPlaying()
        }
    }

    private val videoViewLayoutChangeListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            if (bottom > top && right > left) {
                val w = right - left
                val h = bottom - top
                videoRatioW = w.toFloat() / h.toFloat()
                videoRatioH = h.toFloat() / w.toFloat()
                videoWidth = w
                videoHeight = h
            }
        }

    private val closeClickListener = View.OnClickListener {
        // Each toolbar action is posted to run 60 ms after the click instead of inside it.
        handler.postDelayed(
            {
                forceFinish()
            },
            60L
        )
    }

    private val upClickListener = View.OnClickListener {
        handler.postDelayed(
            {
                forceLauncherActivity()
            },
            60L
        )
    }

    private val errorClickListener = View.OnClickListener {
        handler.postDelayed(
            {
                forceFinish()
            },
            60L
        )
    }

    private val stateObserver = Observer<PlaybackState> { playbackState ->
        when (playbackState) {
            PlaybackState.Init -> renderInit()
            PlaybackState.Loading -> renderLoading()
            PlaybackState.Playing -> renderPlaying()
            PlaybackState.Paused -> renderPaused()
            PlaybackState.Resumed -> renderResumed()
            PlaybackState.Updating -> renderUpdating()
            PlaybackState.Error.Internet -> renderNetworkFailed()
            PlaybackState.Error.Service -> renderServiceFailed()
            PlaybackState.Error.Intent -> renderIntentError()
        }
    }

    // Banner
    private fun PushsdkActivityPlayerBinding.setupBanner(): SdkBanner {
        // Full width minus the horizontal margins, fixed height, pinned to the bottom center.
        val viewHeight = resources.getDimensionPixelSize(R.dimen.player_adv_banner_height)
        val marginHorizontal = resources.getDimensionPixelSize(R.dimen.player_adv_banner_margin_horizontal)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            viewHeight,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ).apply {
            setMargins(marginHorizontal, 0, marginHorizontal, 0)
        }

        // Inflated with root as parent only for layout params and added to root by hand below; it
        // starts hidden until the progress threshold is reached.
        return layoutInflater
            .inflate(R.layout.pushsdk_layout_player_banner, root, false)
            .let { it as SdkBanner }
            .apply {
                id = R.id.adv_banner
                this.layoutParams = layoutParams
                loadPicture(this, notificationIconUri)
                this.setText(notificationText)
                root.addView(this)
                this.setButtonClickListener {
                    finishWithBannerAction()
                }
                this.hide(animated = false)
            }
    }

    private fun loadPicture(view: SdkBanner, url: String) {
        val radius = view.resources.getDimensionPixelSize(R.dimen.player_adv_banner_icon_round_radius).toFloat()
        // The icon is loaded on IO and set on the main thread; a null bitmap leaves the banner
        // without an icon.
        CoroutineScope(SupervisorJob() + Dispatchers.IO + defaultExceptionHandler).launch {
            imageLoader.loadBitmap(url)?.let { bitmap ->
                withContext(Dispatchers.Main) {
                    view.setIcon(BitmapDrawable(view.resources, bitmap.asRoundedRect(radius)))
                }
            }
        }
    }

    private fun PushsdkActivityPlayerBinding.saveVisibility() {
        // The map is keyed by child index, for example 0 to true and 1 to false; flow widgets
        // report isShowing instead of isVisible.
        viewModel.savePrePausedState(
            visibilities = root.children.mapIndexed { index, view ->
                index to when (view) {
                    is FlowWidget -> view.isShowing
                    else -> view.isVisible
                }
            }
                .toMap()
        )
    }

    private fun PushsdkActivityPlayerBinding.restoreVisibility(map: Map<Int, Boolean>) {
        // Only shows views saved as visible and never hides any; surface views are skipped.
        map.forEach { (position, isVisible) ->
            when (val view = root.getChildAt(position)) {
                is FlowWidget -> if (isVisible) {
                    view.show(false)
                }
                is SurfaceView -> Unit
                else -> if (isVisible) {
                    view.show()
                }
            }
        }
    }

    private fun PushsdkActivityPlayerBinding.hideAll() {
        // Hides every child except surface views, and flow widgets are hidden without animation.
        root.children.forEach { view ->
            when (view) {
                is FlowWidget -> view.hide(false)
                is SurfaceView -> return@forEach
                else -> view.hide()
            }
        }
    }

    /**
     * Updates view [PushsdkActivityPlayerBinding] if it was modified. Ex.: recreated.
     */
    private fun PushsdkActivityPlayerBinding.synchronize(view: View) = PushsdkActivityPlayerBinding.bind(view)

    private fun stretchThumbnailToFitWindow(): Size {
        val bounds = Rect()
        // Uses the visible window frame, so system bars and cutouts are excluded from the
        // container.
        window.decorView.getWindowVisibleDisplayFrame(bounds)

        val (winW, winH) = bounds.width().toFloat() to bounds.height().toFloat()
        val orientation = resources.configuration.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // Landscape takes the long side as width and portrait as height; any other orientation
        // uses the short side for both.
        val containerW = if (isLandscape) max(winW, winH) else min(winW, winH)
        val containerH = if (isPortrait) max(winW, winH) else min(winW, winH)

        val containerRatioW = containerW / containerH
        val containerRatioH = containerH / containerW

        // The video is fit inside the container keeping its aspect ratio; for a 1080x2340 portrait
        // frame (ratio 0.4615) and a 1.778 video, the width stays 1080 and the height is 2340 ×
        // 0.5625 / 2.1667 ≈ 608.
        val resultWidth = if (containerRatioW < videoRatioW) containerW else containerW * (videoRatioW / containerRatioW)
        // While the ratios are still 0, the width comes out 0 and the height is the full container
        // height.
        val resultHeight = if (containerRatioW > videoRatioW) containerH else containerH * (videoRatioH / containerRatioH)

        return Size(
            width = resultWidth.roundToInt(),
            height = resultHeight.roundToInt()
        )
    }

    class Size(val width: Int, val height: Int)

    companion object {
        /**
         * Progress value at or above which the banner is shown.
         */
        private const val VIDEO_VIEWED_PERCENT = 20
        private const val TAG = "SdkPlayerActivity"
    }
}
