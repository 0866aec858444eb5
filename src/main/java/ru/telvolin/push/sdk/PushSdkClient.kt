package ru.telvolin.push.sdk

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import ru.telvolin.components.core.UmsClient

/**
 * Host-supplied configuration and callbacks. The icon id and color are boxed Integer, so either
 * may be null.
 */
@Keep
interface PushSdkClient : UmsClient {

    /** Returns an application context. **/
    override val context: Context

    /** Current application name. */
    override val appName: String

    /** Returns a logger implementation. */
    val logger: PushSdkLogger?

    /**
     * Callback style: the token goes to onSuccess and an error message string goes to onError.
     */
    override fun provideIdToken(onSuccess: (String) -> Unit,
                                onError: (String) -> Unit)

    /**
     * Same callback contract as provideIdToken; only the error callback's name differs.
     */
    override fun provideAccessToken(onSuccess: (String) -> Unit,
                                    error: (String) -> Unit)

    /**
     * Returns the notification icon resource ID.
     */
    val iconId: Int?

    /**
     * Returns the small notification icon color.
     */
    val iconColor: Int?

    /**
     * List of [PushUrlHandler] class instances.
     */
    val handlers: List<PushUrlHandler>?

    /**
     * Intent that opens the video player.
     */
    fun provideVideoPlayerIntent(): Intent?

    /**
     * Refreshes the FCM token.
     */
    fun refreshFcmToken(onSuccess: (String) -> Unit,
                        onError: (String) -> Unit)

    /**
     * Provides information whether the app is in roaming or not.
     */
    override fun provideRoamingStatus(onSuccess: (Boolean) -> Unit,
                                      onError: (String) -> Unit)

    override fun handleLogout()
}
