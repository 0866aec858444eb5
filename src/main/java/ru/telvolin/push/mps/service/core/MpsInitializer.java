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
    Object initialize_IoAF18A(@NotNull Continuation<? super Result<Unit>> continuation);
}
