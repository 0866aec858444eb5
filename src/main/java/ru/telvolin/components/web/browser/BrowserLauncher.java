/*
 * Declares how an Intent is handed to a browser. EXTRA_URL is the extra key, exposed through the
 * Companion holder. The second overload adds a commonBrowserSearch flag.
 */
package ru.telvolin.components.web.browser;

import android.content.Intent;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface BrowserLauncher {

    @NotNull
    String EXTRA_URL = Companion.EXTRA_URL;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    void launch(@NotNull Intent intent);

    void launch(@NotNull Intent intent, boolean commonBrowserSearch);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        @NotNull
        public static final String EXTRA_URL = "extra_url";

        private Companion() {}
    }
}
