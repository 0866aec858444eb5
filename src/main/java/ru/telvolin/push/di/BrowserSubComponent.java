/*
 * Declares a browser-scoped component that injects SdkWebActivity, built through a Builder that
 * receives a ViewModelStoreOwner.
 */
package ru.telvolin.push.di;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.push.di.scopes.BrowserScope;
import ru.telvolin.push.presentation.browser.SdkWebActivity;

@Keep
@BrowserScope
public interface BrowserSubComponent {

    void inject(@NotNull SdkWebActivity sdkWebActivity);

    @Keep
    interface Builder {
        @NotNull
        BrowserSubComponent build();

        /**
         * Returns the Builder so the call chains before build().
         */
        @NotNull
        Builder withViewModelStoreOwner(@NotNull ViewModelStoreOwner viewModelStoreOwner);
    }
}
