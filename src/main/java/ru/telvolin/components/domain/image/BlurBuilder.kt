/*
 * Produces a blurred, downscaled copy of a bitmap with the RenderScript blur intrinsic, and
 * returns the input bitmap unchanged when any step throws.
 */
package ru.telvolin.components.domain.image

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import androidx.annotation.Keep

import ru.telvolin.components.utils.Logging

import kotlin.math.roundToInt

@Keep
internal object BlurBuilder {

    @Suppress("DEPRECATION")
    fun blur(context: Context, image: Bitmap): Bitmap {
        return kotlin.runCatching {
            // Shrinks by BITMAP_SCALE first, so a 1000x500 input is blurred at 400x200, and the
            // returned bitmap keeps that smaller size.
            val smallBitmap = Bitmap.createScaledBitmap(
                image,
                (image.width * BITMAP_SCALE).roundToInt(),
                (image.height * BITMAP_SCALE).roundToInt(),
                false
            )
            // A separate bitmap of the same size lets the intrinsic read smallBitmap and write its
            // result elsewhere.
            val outputBitmap = Bitmap.createBitmap(smallBitmap)
            val renderScript: RenderScript = RenderScript.create(context)
            val theIntrinsic: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                renderScript,
                Element.U8_4(renderScript)
            )
            val tmpIn = Allocation.createFromBitmap(renderScript, smallBitmap)
            val tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap)
            // The intrinsic accepts radii above 0 up to 25, and 7.5 is measured in pixels of the
            // scaled bitmap.
            theIntrinsic.setRadius(BLUR_RADIUS)
            theIntrinsic.setInput(tmpIn)
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            tmpIn.destroy()
            tmpOut.destroy()
            theIntrinsic.destroy()
            renderScript.destroy()
            outputBitmap
        }.onFailure { Logging.e(it) }
            .getOrDefault(image)
    }

    private const val BLUR_RADIUS = 7.5f
    private const val BITMAP_SCALE = 0.4f
}
