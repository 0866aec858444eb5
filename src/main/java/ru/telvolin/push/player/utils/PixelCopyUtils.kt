/*
 * Copies the current contents of a Surface or SurfaceView into a new ARGB_8888 bitmap through
 * PixelCopy and reports the result through a callback. Both overloads take the same path: reject
 * input that cannot be copied, allocate the bitmap, start a worker HandlerThread, request the
 * copy, then pass either the bitmap or null and quit the thread. An exception thrown while setting
 * up the request is logged and turned into a null callback, so callers see null rather than an
 * exception.
 */
package ru.telvolin.push.player.utils

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import ru.telvolin.push.utils.Logging

object PixelCopyUtils {

    /**
     * The caller supplies the bitmap size, so width or height of zero makes createBitmap throw,
     * which ends in a logged null callback; the completion listener runs on the thread of the
     * given looper.
     */
    fun catchViewFrame(
        surface: Surface,
        looper: Looper,
        width: Int,
        height: Int,
        callback: (Bitmap?) -> Unit
    ) {
        // An invalid surface, such as one already released or not yet created, has nothing to
        // copy, so null is delivered at once on the caller's thread.
        if (!surface.isValid) {
            callback(null)
            return
        }
        runCatching {
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val workerThread: HandlerThread = HandlerThread("FrameCopier")
            workerThread.start()
            PixelCopy.request(
                surface,
                newBitmap,
                { copyResult: Int ->
                    if (copyResult != PixelCopy.SUCCESS) {
                        callback(null)
                    } else {
                        callback(newBitmap)
                    }
                    workerThread.quitSafely()
                },
                Handler(looper)
            )
        }.exceptionOrNull()?.let {
            Logging.e(it)
            callback(null)
        }
    }

    /**
     * The bitmap is sized from the view, and the completion listener runs on the worker thread, so
     * the callback is invoked off the caller's thread.
     */
    fun catchViewFrame(
        surfaceView: SurfaceView,
        callback: (Bitmap?) -> Unit
    ) {
        // A view that has not been laid out yet reports zero size, which createBitmap would
        // reject.
        if (surfaceView.width == 0 || surfaceView.height == 0) {
            callback(null)
            return
        }
        runCatching {
            val newBitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
            val workerThread: HandlerThread = HandlerThread("FrameCopier")
            workerThread.start()
            PixelCopy.request(
                surfaceView,
                newBitmap,
                { copyResult: Int ->
                    if (copyResult != PixelCopy.SUCCESS) {
                        callback(null)
                    } else {
                        callback(newBitmap)
                    }
                    workerThread.quitSafely()
                },
                Handler(workerThread.looper)
            )
        }.exceptionOrNull()?.let {
            Logging.e(it)
            callback(null)
        }
    }
}
