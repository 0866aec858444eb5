/*
 * Abstract module with one bodiless method mapping an EventPublisher to the PushSdkEventPublisher
 * type; @Keep protects it from code shrinking.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.metrica.EventPublisher;
import ru.telvolin.push.metrica.PushSdkEventPublisher;

@Keep
public abstract class SdkAnalyticsModule {
    @NotNull
    public abstract PushSdkEventPublisher providesEventPublisher(
            @NotNull EventPublisher eventPublisher
    );
}
