package ru.telvolin.push.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.core.UmsClient;

/**
 * Host-supplied configuration and callbacks. The icon id and color are boxed Integer, so either
 * may be null.
 */
@Keep
public interface PushSdkClient extends UmsClient {

    /** Returns an application context. **/
    @NotNull
    @Override
    Context getContext();

    /** Current application name. */
    @NotNull
    @Override
    String getAppName();

    /** Returns a logger implementation. */
    PushSdkLogger getLogger();

    /**
     * Callback style: the token goes to onSuccess and an error message string goes to onError.
     */
    @Override
    void provideIdToken(@NotNull Function1<? super String, Unit> onSuccess,
                        @NotNull Function1<? super String, Unit> onError);

    /**
     * Same callback contract as provideIdToken; only the error callback's name differs.
     */
    @Override
    void provideAccessToken(@NotNull Function1<? super String, Unit> onSuccess,
                            @NotNull Function1<? super String, Unit> error);


    /**
     * Returns the notification icon resource ID.
     */
    Integer getIconId();

    /**
     * Returns the small notification icon color.
     */
    Integer getIconColor();

    /**
     * List of {@link PushUrlHandler} class instances.
     */
    List<PushUrlHandler> getHandlers();

    /**
     * Intent that opens the video player.
     */
    Intent provideVideoPlayerIntent();

    /**
     * Refreshes the FCM token.
     */
    void refreshFcmToken(@NotNull Function1<? super String, Unit> onSuccess,
                         @NotNull Function1<? super String, Unit> onError);


    /**
     * Provides information whether the app is in roaming or not.
     */
    @Override
    void provideRoamingStatus(@NotNull Function1<? super Boolean, Unit> onSuccess,
                              @NotNull Function1<? super String, Unit> onError);

    @Override
    void handleLogout();
}
