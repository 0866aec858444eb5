/*
 * Declares the callbacks that a web view screen reports to its host: page load progress,
 * redirects, login form handling, history updates, network, HTTP and SSL errors, auth state,
 * refresh and back navigation, and a final outcome. Each callback receives the View where the
 * event happened. @Keep stops code shrinking from removing or renaming the interface and its
 * methods.
 */
package ru.telvolin.components.web;

import android.view.View;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface WebViewStateListener {
    void onPageStarted(@NotNull View window, @NotNull String url);
    void onPageFinished(@NotNull View window, @NotNull String url);
    void onPageVisible(@NotNull View window, @NotNull String url);
    void onRedirectTo(@NotNull View window, @NotNull String url);

    /**
     * This is the only method that returns a value (a boolean); every other method only reports an
     * event.
     */
    boolean isReadyToOverrideLoginForm(@NotNull View window);

    void onLoginFormStarted(@NotNull View window, @NotNull String url);
    void onLoginFormFinished(@NotNull View window, @NotNull String url);

    void onUpdateHistory(@NotNull View window, @NotNull String url);

    void onNetworkError(@NotNull View window, @NotNull WebError error);
    void onHttpError(@NotNull View window, @NotNull WebError.Http error);
    void onSslError(@NotNull View window, @NotNull WebError.Ssl error);

    void onErrorPageReady(@NotNull View window);

    void onAuth(@NotNull View window);
    void onAuthExpired(@NotNull View window);

    void onRefresh(@NotNull View window);
    void onBackPressed(@NotNull View window);

    void onOverridden(@NotNull View window, boolean success, String target);
    void onDidFinish(@NotNull View window, String target);
}
