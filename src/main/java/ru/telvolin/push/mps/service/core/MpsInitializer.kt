package ru.telvolin.push.mps.service.core;

import androidx.annotation.Keep;

import kotlin.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Keep
public interface MpsInitializer {

    suspend fun initialize(): Result<Unit>
}
