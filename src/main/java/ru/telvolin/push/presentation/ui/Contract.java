/*
 * Groups an empty View marker and a Presenter whose three reporting methods each take a non-null
 * Intent.
 */
package ru.telvolin.push.presentation.ui;

import android.content.Intent;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface Contract {
    @Keep
    interface View {
    }

    @Keep
    interface Presenter {

        void sendAnalyticsPlayTap(@NotNull Intent data);

        void sendCallbackOpened(@NotNull Intent data);

        void sendAnalyticsPushTap(@NotNull Intent data);
    }

}
