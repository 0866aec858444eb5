package ru.telvolin.push.mps.service.core;

import androidx.annotation.Keep;

import kotlin.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Keep
public interface MpsInitializer {

    /**
     * Suspends. The Result<Unit> result arrives through the continuation, not as a plain return
     * value.
     */
    suspend fun initialize(): Result<Unit>
}
