/*
 * Loads a bitmap by trying each loader in list order and returning the first non-null result; an
 * empty list or all-null results give null.
 */
package ru.telvolin.push.repository

import android.graphics.Bitmap

import androidx.annotation.Keep

import ru.telvolin.components.domain.image.ImageLoader

@Keep
internal class LoadImageUseCaseImpl(
    private val loaders: List<ImageLoader>
) : LoadImageUseCase {

    override suspend fun loadBitmap(url: String): Bitmap? {
        loaders.forEach { loader ->
            loader.loadBitmap(url)?.also { return it }
        }
        return null
    }
}
