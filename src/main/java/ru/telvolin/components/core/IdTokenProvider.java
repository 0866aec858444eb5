/*
 * Supplies an ID token asynchronously: the implementer passes the token string to onSuccess, or a
 * failure string to onError.
 */
package ru.telvolin.components.core;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Keep
public interface IdTokenProvider {
    void provideIdToken(@NotNull Function1<? super String, Unit> onSuccess, @NotNull Function1<? super String, Unit> onError);
}
