/*
 * Loads bitmaps by URL over HTTP, decodes the response stream and caches each decoded bitmap in a
 * process-wide map keyed by URL, so repeated requests skip the network. A failed connection or an
 * undecodable body is logged and gives null.
 */
package ru.telvolin.components.domain.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import ru.telvolin.components.R
import ru.telvolin.components.utils.Logging

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

@Keep
public class HttpImageLoader(
    private val context: Context,
    @DrawableRes private val defaultDrawableId: Int = R.drawable.ic_comp_logo_mts
) : ImageLoader {

    /**
     * Built on first access. A BitmapDrawable's bitmap is used as is, any other drawable is drawn
     * at its intrinsic size onto a new ARGB_8888 bitmap, and a missing drawable yields the shared
     * transparent bitmap.
     */
    private val defaultBitmap: Bitmap by lazy {
        ContextCompat.getDrawable(context, defaultDrawableId)?.let { d ->
            (d as? BitmapDrawable)?.bitmap ?: run {
                val width = d.intrinsicWidth
                val height = d.intrinsicHeight
                val res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                d.setBounds(0, 0, res.width, res.height)
                with(Canvas(res)) { d.draw(this) }
                res
            }
        } ?: ImageLoader.transparentBitmap
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun loadBitmap(imageUrl: String): Bitmap? {
        Logging.d("ImageLoader.loadBitmap from $imageUrl")
        // A cache hit returns without opening a connection, and the URL string must match exactly.
        bitmapCache[imageUrl]?.let {
            return it
        }
        return runCatching {
            with(URL(imageUrl).openConnection() as HttpURLConnection) {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                instanceFollowRedirects = true
                inputStream.use { stream ->
                    BitmapFactory.decodeStream(stream)?.apply {
                        // When two loads of the same URL race, putIfAbsent keeps the first stored
                        // bitmap, but this call still returns its own decoded one.
                        bitmapCache.putIfAbsent(imageUrl, this)
                    } ?: throw Exception("$TAG Invalid image url $imageUrl")
                }
            }
        }.onFailure { Logging.e("$TAG ${it.message}") }.getOrNull()
    }

    public companion object {
        public val bitmapCache: ConcurrentHashMap<String, Bitmap> = ConcurrentHashMap<String, Bitmap>()
        private const val TAG = "ImageLoader"
        private const val CONNECT_TIMEOUT = 10_000
        private const val READ_TIMEOUT = 10_000
    }
}
