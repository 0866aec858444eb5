package ru.telvolin.push.repeater.domain.repository;

import android.content.Context;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * Two entry points take the same Context: invokeSync without a continuation, and invoke with one.
 */
@Keep
public interface MoveToTopUseCase {
    fun invokeSync(context: Context)

    suspend operator fun invoke(context: Context)
}
