/*
 * Covers the SDK's answers to direct queries, and the 24-hour limit on uploading notification
 * settings. Feature support for UNC depends on the package manager's WebView feature and on the
 * saved web-view-disabled setting. The notification state follows the shadowed
 * NotificationManager. The settings test sends three FCM tokens through onNewFirebaseToken after
 * login. It reads both the backend's recorded settings and the push_sdk_preferences file, and
 * rewinds that file's upload time to force the third upload.
 */
package ru.telvolin.push.sdk

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.push.TestHost
import ru.telvolin.push.TestHost.await
import ru.telvolin.push.TestHost.backend
import ru.telvolin.push.utils.OneShotWorker
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Job E, and the rule the settings upload rests on. */
@RunWith(RobolectricTestRunner::class)
class PushSdkQueriesTest {

    @Test
    fun `version, features and the notification state are answered`() {
        val sdk = TestHost.create()
        val context = TestHost.context

        assertEquals("2.0.0.rc07", sdk.version)
        assertTrue(sdk.isFeatureSupported(PushSdkFeature.FCM))
        assertFalse(sdk.isFeatureSupported(PushSdkFeature.HMS))
        assertFalse(sdk.isFeatureSupported(PushSdkFeature.MPS))
        assertFalse(sdk.isFeatureSupported(PushSdkFeature.UNC))
        // UNC is reported only once the package manager claims the WebView feature.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        assertTrue(sdk.isFeatureSupported(PushSdkFeature.UNC))
        // Saving the web view as disabled withdraws UNC again, even though the WebView feature is
        // still present.
        SettingsRepository.get(context).saveWebViewDisabled(true)
        assertFalse(sdk.isFeatureSupported(PushSdkFeature.UNC))

        assertTrue(sdk.areNotificationsEnabled())
        // The SDK's answer follows the system NotificationManager, so switching it off in the
        // shadow flips the result.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertFalse(sdk.areNotificationsEnabled())
    }

    @Test
    fun `the analytics listener gets the delivered event`() {
        val sdk = TestHost.create()
        val events = CopyOnWriteArrayList<String>()
        // The listener can be called from background threads. A CopyOnWriteArrayList lets await
        // read the list while it grows.
        sdk.setAnalyticsEventListener { events += it.name }
        TestHost.cacheSamplePicture()

        sdk.emulatePush(false)

        assertTrue(await { "vnt_push_delivered" in events })
    }

    @Test
    fun `notification settings are uploaded again only after 24 hours`() {
        val sdk = TestHost.create() as PushSdkImpl
        // the start's settings work runs before there is a token: then each token's settings work
        // is the only one that reads and writes the settings cache
        assertTrue(await { TestHost.workDone(OneShotWorker.WORKER_TAG_SETTINGS) })
        val preferences = TestHost.context.getSharedPreferences("push_sdk_preferences", Context.MODE_PRIVATE)
        fun uploaded(token: String) = backend.settings().values.any { it.firebaseToken() == token }
        // the SDK is done with a token once it has cached its settings (uploaded or not) and marked
        // it uploaded: an upload answered later would write its token back over the next one
        fun done(token: String) = preferences.getString("key_notification_settings", null)?.contains(token) == true &&
            sdk.tokensRepository.get()?.fcmToken?.let { it.data == token && it.isUploaded } == true
        // Random tokens keep values left in the shared backend by other tests from matching.
        val first = "fcm-${UUID.randomUUID()}"
        val second = "fcm-${UUID.randomUUID()}"
        val third = "fcm-${UUID.randomUUID()}"
        sdk.onUserLogin(TestHost.idToken())
        sdk.onNewFirebaseToken(first)
        // The first token has no earlier upload time recorded, so its settings go up.
        assertTrue(await { uploaded(first) && done(first) })

        sdk.onNewFirebaseToken(second)
        // The second token arrives within 24 hours of the first upload. It is cached and marked
        // uploaded, but its settings never reach the backend.
        assertTrue(await { done(second) })
        assertFalse(uploaded(second))

        // The stored upload time is moved back 25 hours, outside the 24-hour window. commit()
        // writes at once, so the SDK reads the new time when the third token arrives.
        preferences.edit()
            .putLong("key_notification_settings_upload", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
            .commit()
        sdk.onNewFirebaseToken(third)
        assertTrue(await { uploaded(third) })
    }
}
