package ru.telvolin.components.utils.extentions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import ru.telvolin.components.domain.image.BlurBuilder
import kotlin.math.min

/**
 * A new bitmap of the same size with its corners cut to [radius] pixels; the source is left as
 * it is.
 */
fun Bitmap.asRoundedRect(radius: Float): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(this@asRoundedRect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    Canvas(output).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
    return output
}

/**
 * The centre square of the bitmap cut to a circle.
 */
fun Bitmap.getAsRounded(): Bitmap {
    val size = min(width, height)
    val square = Bitmap.createBitmap(this, (width - size) / 2, (height - size) / 2, size, size)
    return square.asRoundedRect(size / 2f)
}

/**
 * Blurred by [BlurBuilder]: a smaller copy, or the bitmap itself when blurring fails.
 */
fun Bitmap.applyBlur(context: Context): Bitmap = BlurBuilder.blur(context, this)
