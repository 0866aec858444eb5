package ru.telvolin.components.di;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.nspk.presentation.NspkActivity;
import ru.telvolin.components.nspk.presentation.NspkChooserFragment;

@Keep
public interface Injector {

    void inject(@NotNull NspkChooserFragment nspkChooserFragment);

    /**
     * Kotlin suspend form: may return the suspension marker and resume the continuation when
     * injection finishes.
     */
    Object inject(@NotNull NspkActivity nspkActivity, @NotNull Continuation<? super Unit> continuation);
}
