package ru.telvolin.push.sdk

import android.content.Intent
import androidx.annotation.Keep
import ru.telvolin.push.data.model.PushHandler
import ru.telvolin.push.metrica.PushSdkEventListener

/**
 * What [PushSdk.create] returns outside the app's main process, where the SDK is not set up: it
 * takes no message, reports no feature and does nothing else.
 */
@Keep
internal object PushSdkStub : PushSdk {

    override val version: String
        get() = "2.0.0.rc07"

    override fun setAnalyticsEventListener(listener: PushSdkEventListener) = Unit

    override fun isFeatureSupported(feature: PushSdkFeature): Boolean = false

    override fun onNewFirebaseToken(firebaseToken: String) = Unit

    override fun onNewHmsToken(hmsToken: String) = Unit

    override fun onTokensReady() = Unit

    override fun onNewMpsToken(mpsToken: String) = Unit

    override fun onMessageReceived(intent: Intent): Boolean = false

    override fun onUserLogin(userId: String) = Unit

    override fun onUserLogout() = Unit

    /**
     * The same answer PushSdkImpl gives before it is initialized.
     */
    override fun definePushHandler(intent: Intent): PushHandler =
        PushHandler.Error(RuntimeException("PushSdk not initialized"))

    override fun emulatePush(isImportant: Boolean) = Unit

    override fun emulateSilentPush() = Unit

    override fun areNotificationsEnabled(): Boolean = false
}
