/*
 * Implements MoveToTopUseCase with both invoke and invokeSync doing nothing and returning Unit.
 */
package ru.telvolin.push.repeater.domain.repository

import android.content.Context

import androidx.annotation.Keep

@Keep
internal class MoveToTopUseCaseStub : MoveToTopUseCase {
    override suspend fun invoke(context: Context) = Unit

    override fun invokeSync(context: Context) = Unit
}
