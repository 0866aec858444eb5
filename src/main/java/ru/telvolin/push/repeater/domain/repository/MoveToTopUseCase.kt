package ru.telvolin.push.repeater.domain.repository

import android.content.Context

import androidx.annotation.Keep

/**
 * Two entry points take the same Context: invokeSync blocks, and invoke suspends.
 */
@Keep
interface MoveToTopUseCase {
    fun invokeSync(context: Context)

    suspend operator fun invoke(context: Context)
}
