/*
 * Gives SDK screens shared state and window helpers. Fields hold the current notification's data,
 * filled from the intent's push info. Helpers set system bar colors and icon contrast, show or
 * hide the bars, and finish the task. Icon contrast follows the configuration's night-mode bits
 * unless a force method overrides it.
 */
package ru.telvolin.push.presentation.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import ru.telvolin.push.utils.extensions.pushInfo

@Keep
abstract class SdkBaseActivity : AppCompatActivity() {
    /**
     * Stays 1001 until parseInTermsData finds push info in an intent.
     */
    var notificationId: Int = 1001

    var notificationHasProfile = false
    var notificationUri: String = ""
    var notificationMsisdn: String = ""
    var notificationTitle: String = ""
    var notificationText: String = ""
    var notificationVideoUri: String = ""
    var notificationIconUri: String = ""

    /**
     * Subclasses supply the injection logic, and the callback passed in may be null.
     */
    abstract fun injectDependencies(proceedWithReadyDependencies: (() -> Unit)?)

    /**
     * Masks uiMode to its night bits. NIGHT_NO gives dark icons for light bars, while NIGHT_YES
     * and NIGHT_UNDEFINED both fall through to the dark setup.
     */
    fun adjustSystemBarsColor() {
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK).let { currentNightMode ->
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> setupLightSystemBars() // Night mode is not active, we're using the light theme
                else -> setupDarkSystemBars()
            }
        }
    }

    private fun setupLightSystemBars() {
        // A light appearance makes the system draw dark icons, which suit a light bar background.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    private fun setupDarkSystemBars() {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    /**
     * Black bars need light icons, so this calls the light-text helper and then shows the bars in
     * case they were hidden.
     */
    fun forceDarkSystemBars() {
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        forceSystemBarTextColorLight()

        showSystemBars()
    }

    fun forceTransparentSystemBars() {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        adjustSystemBarsColor()

        showSystemBars()
    }

    /**
     * Dark text corresponds to the light bar appearance, which is why this delegates to
     * setupLightSystemBars.
     */
    fun forceSystemBarTextColorDark() {
        setupLightSystemBars()
    }

    fun forceSystemBarTextColorLight() {
        setupDarkSystemBars()
    }

    fun hideSystemBars() {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Hidden bars reappear temporarily when the user swipes from the edge.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun showSystemBars() {
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }

    fun forceFinish() {
        // Does nothing when the activity is already finishing, so repeated calls are harmless.
        if (!isFinishing) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            finishAndRemoveTask()
        }
    }

    fun parseInTermsData(intent: Intent) {
        // With no extras or no push info, every field keeps its previous value. Null video and
        // image URIs become empty strings.
        intent.extras?.pushInfo?.let { pushInfo ->
            notificationId = pushInfo.id
            notificationMsisdn = pushInfo.msisdn

            notificationUri = pushInfo.url
            notificationTitle = pushInfo.title
            notificationText = pushInfo.text
            notificationVideoUri = pushInfo.videoUri ?: ""
            notificationIconUri = pushInfo.imageUri ?: ""
            notificationHasProfile = pushInfo.hasProfile
        }
    }
}
