package ru.telvolin.push.mps.service.core;

import androidx.annotation.Keep;

import ib.r_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Keep
public interface MpsInitializer {

    /**
     * Suspends. The r_2<Unit> result arrives through the continuation, not as a plain return
     * value.
     */
    Object initialize_IoAF18A(@NotNull Continuation<? super r_2<Unit>> continuation);
}
