/*
 * Defines the suspending bitmap-loading contract and a shared, lazily created 350x350 transparent
 * bitmap that loaders use as a fallback image.
 */
package ru.telvolin.components.domain.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.annotation.Keep

@Keep
public interface ImageLoader {
    public suspend fun loadBitmap(imageUrl: String): Bitmap?

    public companion object {
        private const val DEFAULT_DIM = 350

        private val solidBitmap: Bitmap by lazy {
            Bitmap.createBitmap(DEFAULT_DIM, DEFAULT_DIM, Bitmap.Config.ARGB_8888)
        }

        public val transparentBitmap: Bitmap by lazy {
            // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
            solidBitmap.copy(solidBitmap.config, true).apply {
                val canvas = Canvas(this)
                Paint().apply {
                    color = Color.TRANSPARENT
                    isAntiAlias = true
                    style = Paint.Style.FILL
                }.let {
                    canvas.drawPaint(it)
                }
            }
        }
    }

}
