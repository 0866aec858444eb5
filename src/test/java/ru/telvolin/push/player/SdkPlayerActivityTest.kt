/*
 * Drives SdkPlayerActivity under Robolectric the way a device would. A video push is built and
 * parsed as the SDK does it, its notification is posted, and the notification's content intent
 * starts the activity. ShadowMediaPlayer stands in for playback, with each URL registered for
 * DURATION ms. Every player created is kept, so tests can raise errors on the latest one. Taps are
 * real touch events on the decor view. idle advances the paused main looper, and await polls work
 * on other threads while releasing WorkManager jobs. After setup the video view's surface has to
 * be created by hand before playback starts.
 */
package ru.telvolin.push.player

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import ru.telvolin.push.R
import ru.telvolin.push.TestHost
import ru.telvolin.push.data.model.MessageType
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.metrica.PushSdkEvent
import ru.telvolin.push.player.widgets.SdkBanner
import ru.telvolin.push.player.widgets.SdkErrorView
import ru.telvolin.push.player.widgets.SdkMediaController
import ru.telvolin.push.player.widgets.SdkToolBar
import ru.telvolin.push.player.widgets.SdkToolbarTitle
import ru.telvolin.push.player.widgets.SdkVideoView
import ru.telvolin.push.presentation.notification.handler.PushIntentHandlerImpl
import ru.telvolin.push.presentation.relay.RelayActivity
import ru.telvolin.push.player.utils.FrameCatcher
import ru.telvolin.push.player.utils.WidgetAnimator
import ru.telvolin.push.utils.NotificationHelper
import ru.telvolin.push.utils.extensions.putPushType
import ru.telvolin.push.utils.extensions.resolvePushType
import java.time.Duration

/**
 * The video push screen, started with the intent of a video push's notification as the SDK builds
 * it, on a video the shadow MediaPlayer plays for [DURATION] ms.
 */
@RunWith(RobolectricTestRunner::class)
class SdkPlayerActivityTest {

    private val context get() = TestHost.context
    /**
     * Analytics events the SDK reports, collected by the listener set in setUp.
     */
    private val events = mutableListOf<PushSdkEvent>()
    /**
     * Every MediaPlayer the code creates, in creation order; last() is the current one.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    /**
     * The app's launcher, registered in setUp, where the player goes when it leaves for the app.
     */
    private val launcher = ComponentName("ru.telvolin.push", "ru.telvolin.push.HostLauncherActivity")

    @Before
    fun setUp() {
        TestHost.create().setAnalyticsEventListener { events += it }
        // Set before any player exists, so none is missed.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(launcher)
            // With a MAIN/LAUNCHER filter the package manager can resolve the app's launch intent
            // to this component.
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // Starts online, so no test begins in the no-network state.
        online(true)
        // Volume 10 is the level the mute test expects back after unmuting.
        context.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0)
    }

    /** The slides share one animator: none may outlive its test. */
    @After
    fun tearDown() = WidgetAnimator.cancel()

    // The push

    /** A video push as PushSdkImpl enqueues it and PushNotificationImpl parses it. */
    private fun videoPush(informId: String, link: String = "https://example.com/offer"): ParsedPush.Video {
        // Derived from informId, so tests can tell players apart by data source.
        val videoUrl = "https://video.example/$informId.mp4"
        // Lets the shadow player prepare this source: DURATION ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), ShadowMediaPlayer.MediaInfo(DURATION, 0))
        val message = Intent().putExtras(Bundle().apply {
            putString("inform-id", informId)
            putString("title", "Title $informId")
            putString("text", "Text $informId")
            putString("url", link)
            putString("video-attachment-url", videoUrl)
            putString("KEY_CLIENT_APP", "TestApp")
        })
        message.putExtra("KEY_MESSAGE_TYPE", MessageType.Push)
        // The push type is resolved from the extras above and put on the same intent before
        // parsing; the cast relies on it resolving to a video push.
        message.putPushType(message.extras!!.resolvePushType(context))
        return ParsedPush.createFrom(message.extras!!) as ParsedPush.Video
    }

    /** Shows the push's notification as PushNotificationImpl does, and returns it. */
    private fun notify(video: ParsedPush.Video): Notification {
        // The same intent serves as the play action and as the notification's content.
        val mediaIntent = PushIntentHandlerImpl().createOnVideoPushTapIntent(context, video, null, "action_start")
        val play = NotificationHelper.generateAction(R.drawable.ic_media_play, context, "Play", "action_start", video.id, video.bundle, mediaIntent)
        NotificationHelper.buildPlaybackStartNotification(context, R.drawable.ic_small_mts, listOf(play), video, mediaIntent, null)
        // Fetched by the push's id, the id the notification was posted under.
        return shadowOf(notifications).getNotification(video.id)
    }

    /** The intent a tap on the push's notification sends. */
    private fun tapIntent(video: ParsedPush.Video): Intent = shadowOf(notify(video).contentIntent).savedIntent

    /** Taps the notification of [video] and lets the player prepare and start its video. */
    private fun start(video: ParsedPush.Video = videoPush("v-${System.nanoTime()}")): ActivityController<SdkPlayerActivity> {
        // setup runs the activity through create, start and resume; the surface is then given by
        // hand, since playback waits for it.
        return Robolectric.buildActivity(SdkPlayerActivity::class.java, tapIntent(video)).setup().also { surfaceCreated(it.get()) }
    }

    private fun play(video: ParsedPush.Video = videoPush("v-${System.nanoTime()}")) = start(video).get()

    // The host's part

    /** The window gives the current video view its surface, as Android does once it is shown. */
    private fun surfaceCreated(activity: SdkPlayerActivity) {
        // Idling first lets posted work register its surface callbacks.
        idle()
        val holder = shadowOf(activity.videoView).fakeSurfaceHolder
        // The callback list is copied first, since a callback may change it while it runs.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // Idling afterwards lets the prepare and start that the surface triggers finish.
        idle()
    }

    /**
     * Offline means the active network has neither the INTERNET nor the VALIDATED capability.
     */
    private fun online(isOnline: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            if (isOnline) {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        }
        // Applied to the active network, the one the SDK's connectivity checks read.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the SDK's work that waits for a network, as a connected device would. */
    private fun runNetworkWork() = WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        .forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }

    /** A tap in the middle of the screen, where only the video is. */
    private fun SdkPlayerActivity.tapVideo() = tap(window.decorView.width / 2f, window.decorView.height / 2f)

    private fun SdkPlayerActivity.tapOn(id: Int) = tapOn(findViewById(id))

    /** A tap on the screen at the middle of [view]. */
    private fun SdkPlayerActivity.tapOn(view: View) {
        // getLocationInWindow gives the top-left corner, and half the view's size is added to
        // reach its centre.
        val at = IntArray(2).also(view::getLocationInWindow)
        tap(at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    private fun SdkPlayerActivity.tap(x: Float, y: Float) {
        val root = window.decorView
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at one point make a tap, neither a drag nor a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // 400 ms of looper time lets the click, and any animation it starts, run.
        idle(400)
    }

    private fun SdkPlayerActivity.press(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        idle(400)
    }

    /**
     * Advances the paused main looper by ms of simulated time, running everything due; with 0 only
     * what is due now runs.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits for work done off the main thread or by WorkManager. */
    private fun await(what: String, check: () -> Boolean) {
        // Real time, not looper time, since the awaited work runs on other threads; after 10 s the
        // assertion fails and names what was awaited.
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            runNetworkWork()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
            // Idling after each sleep delivers what those threads posted to the main thread.
            idle()
        }
    }

    // Reading the screen

    private val notifications get() = context.getSystemService(NotificationManager::class.java)
    /**
     * The activity is the ViewModelStoreOwner, so this is the same model instance the activity
     * uses.
     */
    private val SdkPlayerActivity.viewModel get() = ViewModelProvider(this)[PlayerViewModel::class.java]
    private val SdkPlayerActivity.state get() = viewModel.playbackState.value
    /**
     * Looked up on each use, since a retry replaces the video view with a new one.
     */
    private val SdkPlayerActivity.videoView get() = findViewById<SdkVideoView>(R.id.video_view)
    private val SdkPlayerActivity.controller get() = findViewById<SdkMediaController>(R.id.media_controller)
    private val SdkPlayerActivity.toolBar get() = findViewById<SdkToolBar>(R.id.tool_bar)
    private val SdkPlayerActivity.banner get() = findViewById<SdkBanner?>(R.id.adv_banner)
    private val SdkPlayerActivity.errorView get() = findViewById<SdkErrorView>(R.id.error_view)
    private val SdkPlayerActivity.barTitle get() = toolBar.findViewById<TextView>(R.id.view_title).text.toString()
    /**
     * The resource id the button's current drawable was created from.
     */
    private fun SdkPlayerActivity.icon(id: Int) = shadowOf(findViewById<ImageButton>(id).drawable).createdFromResId

    @Test
    fun `the tap on a video push's notification plays its video, cancels the notification and reports the push opened`() {
        val video = videoPush("v-open")
        val activity = play(video)

        assertEquals(PlaybackState.Playing, activity.state)
        assertEquals(DataSource.toDataSource("https://video.example/v-open.mp4"), players.last().dataSource)
        assertTrue(activity.videoView.isPlaying)
        // The notification is cancelled once the player has opened.
        assertNull(shadowOf(notifications).getNotification(video.id))
        // The opened callback reaches the backend through queued work, which await releases.
        await("the opened callback") { TestHost.backend.callbacks().any { it.informId == "v-open" && it.status == "open" } }
        await("the play tap event") { events.any { it.name == "vnt_push_play_tap" } }
    }

    @Test
    fun `the toolbar shows the push's title, with the cross while loading and the up arrow to the app while playing`() {
        val player = Robolectric.buildActivity(SdkPlayerActivity::class.java, tapIntent(videoPush("v-bar"))).setup()
        val activity = player.get()
        idle()
        // Before the surface exists, the recorded state is Loading.
        assertEquals(PlaybackState.Loading, activity.viewModel.lastPlaybackState)
        assertTrue(activity.toolBar.isShowing)
        // The push title's space is shown as a no-break space.
        assertEquals("Title\u00a0v-bar", activity.barTitle)
        assertEquals(R.drawable.ic_mm_close, activity.icon(R.id.button_exit))

        surfaceCreated(activity)
        assertEquals("Title\u00a0v-bar", activity.barTitle)
        // Once playing, the exit button shows an animated vector in place of the loading cross.
        assertTrue(activity.findViewById<ImageButton>(R.id.button_exit).drawable is AnimatedVectorDrawableCompat)
        activity.tapOn(R.id.button_exit)
        // Exit while playing opens the registered launcher and finishes the player.
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the toolbar's cross closes the player`() {
        val activity = Robolectric.buildActivity(SdkPlayerActivity::class.java, tapIntent(videoPush("v-close"))).setup().get()
        idle()
        activity.tapOn(R.id.button_exit)
        assertTrue(activity.isFinishing)
        // Exit while loading only finishes; no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun `the controller plays and pauses, mutes, switches to full screen, seeks and shows the times`() {
        val player = start()
        val activity = player.get()
        val volume = { context.getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC) }
        // The controller shows shortly after playback starts.
        idle(400)
        assertTrue(activity.controller.isShowing)
        assertEquals(R.drawable.ic_mm_pause, activity.icon(R.id.button_pause))

        // near its top edge, over the hidden error view's button
        val pause = activity.findViewById<View>(R.id.button_pause)
        val pauseAt = IntArray(2).also(pause::getLocationInWindow)
        // The tap lands 4 px below the pause button's top edge, where the hidden error view's
        // button overlaps it, and must still reach the pause button.
        activity.tap(pauseAt[0] + pause.width / 2f, pauseAt[1] + 4f)
        assertFalse(activity.videoView.isPlaying)
        assertEquals(R.drawable.ic_mm_play, activity.icon(R.id.button_pause))
        activity.tapOn(R.id.button_pause)
        assertTrue(activity.videoView.isPlaying)

        activity.tapOn(R.id.button_mute)
        // Mute sets the music stream to 0, and unmuting restores the 10 set in setUp.
        assertEquals(0, volume())
        assertEquals(R.drawable.ic_mm_volume_on, activity.icon(R.id.button_mute))
        activity.tapOn(R.id.button_mute)
        assertEquals(10, volume())

        activity.tapOn(R.id.button_full_small)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // Robolectric doesn't rotate by itself, so the qualifier and configurationChange stand in
        // for the landscape switch the request asks for.
        RuntimeEnvironment.setQualifiers("+land")
        player.configurationChange()
        idle()
        assertEquals(R.drawable.ic_mm_small_video, activity.icon(R.id.button_full_small))
        activity.tapOn(R.id.button_full_small)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        activity.tapOn(R.id.button_pause)
        val seekBar = activity.findViewById<SeekBar>(R.id.video_progress)
        val at = IntArray(2).also(seekBar::getLocationInWindow)
        // x is the centre of the track between its paddings, so the progress lands near the middle
        // of its range.
        activity.tap(at[0] + seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) / 2f, at[1] + seekBar.height / 2f)
        // the middle of the track, give or take the thumb
        val position = activity.videoView.currentPosition
        // Progress runs on a scale of 1000, so with DURATION 10000 ms a progress of 500 gives 5000
        // ms.
        assertEquals(DURATION * seekBar.progress / 1000, position)
        assertTrue(position in 5000..5999)
        // Elapsed time is shown as whole seconds, and remaining time with a leading minus.
        assertEquals("00:05", activity.findViewById<TextView>(R.id.time_elapsed).text)
        assertEquals("-00:04", activity.findViewById<TextView>(R.id.time_remain).text)
    }

    @Test
    fun `the play button after a pause moves the times on again`() {
        val activity = play()
        idle(400)
        activity.tapOn(R.id.button_pause)
        // the tick due while paused ends the loop
        idle(1000)
        activity.tapOn(R.id.button_pause)
        idle(2000)
        // At least 2 s have passed since the resume. In a 10 s video the seconds have one digit,
        // hence the "00:0" prefix expected below.
        val seconds = activity.videoView.currentPosition / 1000
        assertTrue(seconds >= 2)
        assertEquals("00:0$seconds", activity.findViewById<TextView>(R.id.time_elapsed).text)
    }

    @Test
    fun `a new title on the laid-out toolbar is centred or faded again`() {
        val activity = play()
        idle(400)
        val title = activity.toolBar.findViewById<SdkToolbarTitle>(R.id.view_title)
        // A title that fits is centred.
        assertEquals(Gravity.CENTER, title.gravity)
        title.applyText("A title too long for the bar ".repeat(20))
        // One too wide for the bar is start-aligned, and a shorter title later is centred again.
        assertEquals(Gravity.START or Gravity.CENTER_VERTICAL, title.gravity)
        title.applyText("Short")
        assertEquals(Gravity.CENTER, title.gravity)
    }

    @Test
    fun `a tap on the video toggles the controller and the toolbar, a media key pauses and plays`() {
        // a phone is in touch mode after the tap on the notification
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = play()
        idle(400)
        assertTrue(activity.controller.isShowing && activity.toolBar.isShowing)

        // A tap in the centre hides both bars, and a second tap shows them again.
        activity.tapVideo()
        assertFalse(activity.controller.isShowing || activity.toolBar.isShowing)
        activity.tapVideo()
        assertTrue(activity.controller.isShowing && activity.toolBar.isShowing)

        activity.tapVideo()
        // With the bars hidden, the media key pauses and brings the controller back, and pressing
        // it again plays and hides it.
        activity.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertFalse(activity.videoView.isPlaying)
        assertTrue(activity.controller.isShowing)
        activity.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(activity.videoView.isPlaying)
        assertFalse(activity.controller.isShowing)
    }

    @Test
    fun `the banner shows once 20 percent are played and its button opens the push's link`() {
        // With DURATION 10000, 20 percent is 2000 ms: the banner is still hidden at 1000 ms and
        // showing by 2500 ms.
        val activity = play(videoPush("v-banner", link = "https://example.com/banner-offer"))
        idle(1000)
        assertFalse(activity.banner!!.isShowing)
        assertEquals("Text v-banner", activity.banner!!.findViewById<TextView>(R.id.adv_text).text)

        idle(1500)
        assertTrue(activity.banner!!.isShowing)
        // Lets the banner's show animation finish before its button is tapped.
        idle(800)
        activity.tapOn(activity.banner!!.findViewById(R.id.adv_button))

        val relayed = shadowOf(activity).nextStartedActivity
        // The link opens through RelayActivity, which carries the browser intent as EXTRA_INTENT.
        assertEquals(RelayActivity::class.java.name, relayed.component?.className)
        val web = relayed.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://example.com/banner-offer", web.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a second video push's tap plays its video, and the banner opens its link`() {
        val player = start(videoPush("v-one", link = "https://example.com/one"))
        // Waiting for the first push's play event means the activity is fully set up before the
        // new intent arrives.
        await("the injection") { events.any { it.name == "vnt_push_play_tap" } }
        // The second tap reaches the same activity through onNewIntent, and its new player needs a
        // surface again.
        player.newIntent(tapIntent(videoPush("v-two", link = "https://example.com/two")))
        val activity = player.get()
        surfaceCreated(activity)
        assertEquals(DataSource.toDataSource("https://video.example/v-two.mp4"), players.last().dataSource)
        // Past the 20 percent mark, so the banner shows the second push's link.
        idle(2500)
        activity.tapOn(activity.banner!!.findViewById(R.id.adv_button))
        val web = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://example.com/two", web.dataString)
    }

    @Test
    fun `the same video push's tap while offline keeps waiting for the network`() {
        val video = videoPush("v-again")
        val player = start(video)
        val activity = player.get()
        online(false)
        // The shadow player reports an IO error while offline.
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        idle()
        val failed = activity.videoView
        player.newIntent(tapIntent(video))
        // Tapping the same push again keeps the Internet error rather than restarting playback.
        assertEquals(PlaybackState.Error.Internet, activity.viewModel.lastPlaybackState)
        online(true)
        // Going online starts a retry with a new video view, which stays Updating until its
        // surface arrives.
        await("the retry") { activity.videoView !== failed }
        assertEquals(PlaybackState.Updating, activity.state)
    }

    @Test
    fun `without network the toolbar says so, and the video plays again once the network is back`() {
        val activity = play()
        online(false)
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        idle()
        assertEquals(PlaybackState.Error.Internet, activity.state)
        // The toolbar title shows the no-internet text, and the exit button turns into the rounded
        // cross.
        assertEquals(context.getString(R.string.VideoView_error_no_internet), activity.barTitle)
        assertEquals(R.drawable.ic_mm_close_rounded, activity.icon(R.id.button_exit))

        val failed = activity.videoView
        online(true)
        await("the retry") { activity.videoView !== failed }
        assertEquals(PlaybackState.Updating, activity.state)
        surfaceCreated(activity)
        assertEquals(PlaybackState.Playing, activity.state)
        assertTrue(activity.videoView.isPlaying)
    }

    @Test
    fun `a service failure shows the error view, whose button plays the video again`() {
        val activity = play()
        // MEDIA_ERROR_SERVER_DIED counts as a service failure, unlike the IO error above.
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0)
        idle(200)
        assertEquals(PlaybackState.Error.Service, activity.state)
        assertTrue(activity.errorView.isShowing)
        // An alpha of 1 means the error view's show animation finished within the 200 ms.
        assertEquals(1f, activity.errorView.alpha)

        val update = activity.findViewById<View>(R.id.button_update)
        activity.tapOn(update)
        assertEquals(PlaybackState.Updating, activity.state)
        surfaceCreated(activity)
        assertEquals(PlaybackState.Playing, activity.state)
        assertFalse(activity.errorView.isShowing)

        // the hidden error view's button plays nothing again
        val playing = activity.videoView
        activity.tapOn(update)
        assertEquals(PlaybackState.Playing, activity.state)
        // The same view instance means no retry was started.
        assertTrue(activity.videoView === playing)
    }

    @Test
    fun `leaving the player pauses it, and coming back plays on from where it left`() {
        val player = start()
        val activity = player.get()
        idle(3000)
        // The pause comes before the surface is destroyed, as when the activity goes to the
        // background on a device.
        player.pause()
        assertEquals(PlaybackState.Paused, activity.state)
        val holder = shadowOf(activity.videoView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
        player.stop()
        idle(1000)
        player.start().resume()
        // Resumed is shown until a new surface lets playback continue.
        assertEquals(PlaybackState.Resumed, activity.state)
        surfaceCreated(activity)
        assertEquals(PlaybackState.Playing, activity.state)
        // Playback continues from at least the 3000 ms reached before leaving.
        assertTrue(activity.videoView.currentPosition >= 3000)
    }

    @Test
    fun `an intent without a video shows the error view`() {
        // An intent with no push extras at all.
        val activity = Robolectric.buildActivity(SdkPlayerActivity::class.java, Intent(context, SdkPlayerActivity::class.java)).setup().get()
        idle(200)
        assertEquals(PlaybackState.Error.Intent, activity.viewModel.lastPlaybackState)
        assertTrue(activity.errorView.isShowing)
        // No player was ever created.
        assertTrue(players.isEmpty())
    }

    @Test
    fun `the end of the video opens the app's launcher activity`() {
        val activity = play()
        // 500 ms past the video's end.
        idle(DURATION + 500L)
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a preview that fails or ends before a frame releases its player and quits its thread`() {
        // Both ways a preview can end without a frame: a player error, and playback running to its
        // end.
        listOf(true, false).forEach { fails ->
            val url = "https://video.example/preview-$fails.mp4"
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(DURATION, 0))
            val before = Thread.getAllStackTraces().keys
            // Unconfined runs catchFrame on this thread until it first suspends, so the thread it
            // starts exists by the next line.
            val preview = CoroutineScope(Dispatchers.Unconfined).async { FrameCatcher.catchFrame(url) }
            // The new thread named FrameUpdateThread is the one catchFrame started; single fails
            // unless there is exactly one.
            val thread = (Thread.getAllStackTraces().keys - before).single { it.name == "FrameUpdateThread" }
            idle()
            if (fails) players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0) else idle(DURATION.toLong())
            assertTrue(preview.isCompleted)
            // END is the shadow player's state after release.
            assertEquals(ShadowMediaPlayer.State.END, players.last().state)
            // Waits up to 5 s for the thread to quit.
            thread.join(5000)
            assertFalse(thread.isAlive)
        }
    }

    companion object {
        /**
         * At 10 s, the banner's 20 percent mark falls at 2000 ms and the seek bar's midpoint at
         * about 5000 ms.
         */
        private const val DURATION = 10_000
    }
}
