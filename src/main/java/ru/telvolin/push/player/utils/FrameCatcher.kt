/*
 * Grabs one still frame from a video URL as a Bitmap. It plays the video into an offscreen
 * SurfaceTexture and copies the first frame that arrives. catchFrame wires a MediaPlayer to a
 * Surface over that texture, starts playback once prepared and seeks a little way in. The first
 * frame then triggers PixelCopyUtils on a private HandlerThread. Only the first of frame, error or
 * completion releases the player, texture and surface and resumes the coroutine; an error or
 * completion resumes with null. The player is held in this object's single field, which the frame
 * callback reads and releaseMediaPlayer clears.
 */
package ru.telvolin.push.player.utils

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.telvolin.push.utils.Logging

internal object FrameCatcher {

    private const val TEX_NAME = 10
    /**
     * Used only when the mediaPlayer field is already null at frame time.
     */
    private const val DEFAULT_WIDTH = 320
    private const val DEFAULT_HEIGHT = 180
    /**
     * In milliseconds, like duration and seekTo: longer videos seek to this point, shorter ones to
     * their midpoint.
     */
    private const val MIN_DURATION = 5000

    private const val TAG = "FrameCatcher::"

    /**
     * Assigned once the apply block below finishes, so it stays null if setDataSource throws.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Suspends until a callback resumes it, with a bitmap or null. An exception from setDataSource
     * propagates to the caller instead.
     */
    suspend fun catchFrame(videoUrl: String): Bitmap? = suspendCoroutine { continuation ->
        Logging.d("$TAG ---> catchFrame, thread ${Thread.currentThread().name}")
        val texture = SurfaceTexture(TEX_NAME, false)
        val surface = Surface(texture)

        // Frame callbacks and the pixel copy run on this looper. The thread is quit once the
        // bitmap is delivered, or the player fails or completes first.
        val thread = HandlerThread("FrameUpdateThread").apply {
            start()
        }
        // Set by the first frame, error or completion: only that one releases and resumes.
        val isDone = AtomicBoolean(false)

        texture.setOnFrameAvailableListener(object :
            SurfaceTexture.OnFrameAvailableListener {
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                Logging.d("$TAG OnFrameAvailableListener, thread ${Thread.currentThread().name}")
                if (isDone.getAndSet(true)) return
                // The copy uses the video's own size, read on the handler thread.
                val width = mediaPlayer?.videoWidth ?: DEFAULT_WIDTH
                val height = mediaPlayer?.videoHeight ?: DEFAULT_HEIGHT
                val looper = thread.looper

                PixelCopyUtils.catchViewFrame(
                    surface = surface,
                    looper = looper,
                    width = width,
                    height = height
                ) {
                    Logging.d("$TAG PixelCopyUtils.catchViewFrame got ${it?.let { "bitmap" }}, thread ${Thread.currentThread().name}")
                    releaseMediaPlayer()
                    // The listener's texture is normally this same one. If it differs, this one is
                    // released here and releaseBuffers releases the listener's.
                    if (texture != surfaceTexture) {
                        texture.release()
                    }
                    releaseBuffers(surfaceTexture, surface)
                    // Resumed before the thread is quit; quitSafely still lets messages already
                    // due run first.
                    continuation.resume(it)
                    thread.quitSafely()
                }
            }
        }, Handler(thread.looper))

        mediaPlayer = MediaPlayer().apply {
            setSurface(surface)
            // Any exception from updateTexImage is logged and dropped, so nothing is thrown back
            // into the player.
            setOnBufferingUpdateListener { _, percent ->
                Logging.d("$TAG OnBufferingUpdateListener, thread ${Thread.currentThread().name}, percent=$percent")
                try {
                    texture.updateTexImage()
                } catch (e: Exception) {
                    Logging.d("$TAG updateTexImage failed, thread ${Thread.currentThread().name}, with '${e.message}'")
                }
            }
            setOnSeekCompleteListener {
                Logging.d("$TAG OnSeekCompleteListener, thread ${Thread.currentThread().name}")
                try {
                    texture.updateTexImage()
                } catch (e: Exception) {
                    Logging.d("$TAG updateTexImage failed, thread ${Thread.currentThread().name}, with '${e.message}'")
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                Logging.d("$TAG OnErrorListener, thread ${Thread.currentThread().name}")
                if (isDone.getAndSet(true)) return@setOnErrorListener true
                releaseMediaPlayer()
                releaseBuffers(texture, surface)
                continuation.resume(null)
                thread.quitSafely()
                true
            }
            setOnCompletionListener {
                Logging.d("$TAG OnCompletionListener, thread ${Thread.currentThread().name}")
                // A frame or an error that came first releases and resumes by itself.
                if (isDone.getAndSet(true)) return@setOnCompletionListener
                releaseMediaPlayer()
                releaseBuffers(texture, surface)
                continuation.resume(null)
                thread.quitSafely()
            }
            // Starts playback, then seeks. A 4000 ms clip seeks to 2000, a 5000 ms one to 2500,
            // and a 12000 ms one to 5000.
            setOnPreparedListener {
                Logging.d("$TAG OnPreparedListener, thread ${Thread.currentThread().name}")
                start()
                val seekTo = if (duration <= MIN_DURATION) duration / 2 else MIN_DURATION
                seekTo(seekTo)
            }
            try {
                setDataSource(videoUrl)
            } catch (e: Exception) {
                // This player is not in mediaPlayer yet, so it is released here with the rest.
                release()
                releaseBuffers(texture, surface)
                thread.quitSafely()
                throw e
            }
            // Returns at once; from here on, everything happens in the listeners above.
            prepareAsync()
        }
    }

    /**
     * Any exception is captured in the returned Result, which the callers discard. If a step
     * throws, the field is not cleared.
     */
    private fun releaseMediaPlayer(): Result<Unit> = runCatching {
        Logging.d("${TAG}releaseMediaPlayer, thread ${Thread.currentThread().name}")
        mediaPlayer?.let {
            // stop is called only while playing; reset then returns the player to idle before the
            // surface is detached.
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            // Before release, as a released player throws on it.
            it.setSurface(null)
            it.release()
        }
        mediaPlayer = null
    }

    /**
     * Releases the Surface, then the SurfaceTexture given. Each ending path of catchFrame calls
     * it, as does the setDataSource failure path.
     */
    internal fun releaseBuffers(surfaceTexture: SurfaceTexture, surface: Surface) {
        Logging.d("${TAG}releaseBuffers, thread ${Thread.currentThread().name}")
        surface.release()
        surfaceTexture.release()
    }
}
