/*
 * Interface for a screen that lists installed bank apps, either plainly or sorted against a
 * payment URI. It also fetches a URI for one chosen app, exposes NspkState as LiveData, and
 * accepts reports of app starts and of received intents.
 */
package ru.telvolin.components.nspk.presentation;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.nspk.BankAppInfo;

@Keep
public interface NspkViewModel {

    void onCreate();

    @NotNull
    List<BankAppInfo> getInstalledApps();

    @NotNull
    List<BankAppInfo> getInstalledAppsSorted(@NotNull String paymentUri);

    @NotNull
    LiveData<NspkState> getNspkState();

    void fetchNspkUri(@NotNull String paymentUri, @NotNull BankAppInfo appInfo);

    void onAppStarted(@NotNull String appId);

    void sendAnalyticsOpened(@NotNull Intent intent);

    void sendCallbackOpened(@NotNull Intent intent);
}
