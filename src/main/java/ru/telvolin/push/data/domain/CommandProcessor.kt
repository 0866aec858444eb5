package ru.telvolin.push.data.domain;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.domain.model.Command;

@Keep
public interface CommandProcessor {

    suspend fun process(command: Command)
}
