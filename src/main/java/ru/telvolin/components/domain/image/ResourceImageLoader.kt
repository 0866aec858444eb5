/*
 * Turns android.resource URIs into 150x150 bitmaps of drawables in the app's own package, found by
 * the URI's last path segment. Other schemes, unknown names and any thrown error give null.
 */
package ru.telvolin.components.domain.image

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap

@Keep
public class ResourceImageLoader(private val context: Context) : ImageLoader {

    @SuppressLint("DiscouragedApi")
    override suspend fun loadBitmap(imageUrl: String): Bitmap? {
        return runCatching {
            val uri = Uri.parse(imageUrl)
            val resId = uri.lastPathSegment?.takeIf {
                uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
            }?.let {
                context.resources.getIdentifier(
                    it,
                    CONTENT_TYPE,
                    context.packageName
                )
            }
            resId?.let {
                AppCompatResources.getDrawable(context, resId)?.toBitmap(150, 150)
            }
        }.getOrNull()
    }

    private companion object {
        const val CONTENT_TYPE = "drawable"
    }
}
