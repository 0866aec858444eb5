/*
 * Declares factories for the Intents used in push handling: opening the launcher, reacting to a
 * notification tap or a video push tap, stopping video, launching the phone app for a contact, and
 * opening a store page for a package.
 */
package ru.telvolin.push.presentation.notification.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.components.domain.model.UriType;
import ru.telvolin.push.data.model.Contact;
import ru.telvolin.push.data.model.ParsedPush;

@Keep
public interface PushIntentHandler {
    Intent createLauncherActivityIntent(@NotNull Context context);

    Intent createOnNotificationTapIntent(@NotNull Context context, @NotNull ParsedPush parsedPush);

    /**
     * One of only two methods here that promise a non-null Intent; the incoming intent argument
     * carries no nullability annotation.
     */
    @NotNull
    Intent createOnVideoPushTapIntent(@NotNull Context context, @NotNull ParsedPush.Video video, Intent intent, @NotNull String intentAction);

    Intent createOnVideoStopIntent(@NotNull Context context, @NotNull UriType uriType, Bundle bundle);

    Intent createPhoneAppLauncherIntent(int requestCode, @NotNull Context context, @NotNull Contact contact);

    @NotNull
    Intent createPlayMarketIntent(@NotNull Context context, @NotNull String packageName);
}
