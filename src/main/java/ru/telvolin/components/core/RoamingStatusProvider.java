/*
 * Reports roaming status asynchronously: a Boolean result goes to onSuccess, while a failure
 * string goes to onError.
 */
package ru.telvolin.components.core;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Keep
public interface RoamingStatusProvider {
    void provideRoamingStatus(@NotNull Function1<? super Boolean, Unit> onSuccess, @NotNull Function1<? super String, Unit> onError);
}
