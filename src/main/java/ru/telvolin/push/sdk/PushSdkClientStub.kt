/*
 * Stands in as a PushSdkClient that supplies only its given context, a fixed app name and the
 * default icon, leaving handlers, logger and video intent null. Each provide and refresh call
 * reports failure through onError and never calls onSuccess.
 */
package ru.telvolin.push.sdk

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import ru.telvolin.push.R

@Keep
internal class PushSdkClientStub(override val context: Context) : PushSdkClient {

    /**
     * A null methodName is written by the string template as "null", giving "null not implemented
     * in stub".
     */
    private fun notImplemented(methodName: String?) = "$methodName not implemented in stub"

    override val handlers: List<PushUrlHandler>?
        get() = null

    override fun provideIdToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // The anonymous object's enclosing method is the method declaring it, so here the message
        // reads "provideIdToken not implemented in stub".
        onError(notImplemented(object {}.javaClass.enclosingMethod?.name))
    }

    override fun provideRoamingStatus(onSuccess: (Boolean) -> Unit, onError: (String) -> Unit) =
        onError(notImplemented(object {}.javaClass.enclosingMethod?.name))

    override fun provideAccessToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        onError(notImplemented(object {}.javaClass.enclosingMethod?.name))

    override fun refreshFcmToken(onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        onError(notImplemented(object {}.javaClass.enclosingMethod?.name))

    override val appName: String
        get() = STUB_APP_NAME

    override fun handleLogout() {
        // do nothing
    }

    override val iconColor: Int
        get() = 0

    override val iconId: Int
        get() = R.drawable.ic_icon_default

    override val logger: PushSdkLogger?
        get() = null

    override fun provideVideoPlayerIntent(): Intent? = null

    companion object {
        private const val STUB_APP_NAME = "pushsdk_client_stub"
    }
}
