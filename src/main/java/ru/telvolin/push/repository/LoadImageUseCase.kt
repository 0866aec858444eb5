package ru.telvolin.push.repository

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
interface LoadImageUseCase {
    /**
     * url must be non-null; the Bitmap comes back through the call as its result, or null when no
     * loader gives one.
     */
    suspend fun loadBitmap(url: String): Bitmap?
}
