package ru.telvolin.components.core;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

/**
 * One object that supplies both tokens and the roaming status, and handles logout.
 */
@Keep
public interface UmsClient extends IdTokenProvider, AccessTokenProvider, RoamingStatusProvider, LogoutHandler {

    /**
     * Same string as Companion.KEY_CLIENT_APP_NAME, so change both together.
     */
    @NotNull
    public static final String KEY_CLIENT_APP_NAME = "KEY_CLIENT_APP";

    @NotNull
    public static final Companion INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        @NotNull
        public static final String KEY_CLIENT_APP_NAME = "KEY_CLIENT_APP";

        private Companion() {
        }
    }

    @NotNull
    String getAppName();

    @NotNull
    Context getContext();
}
