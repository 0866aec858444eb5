/*
 * Configures WebViews by clearing them to about:blank, enabling dark rendering and trimming the
 * user agent. Night mode prefers algorithmic darkening on Q and later. Otherwise it falls back to
 * force dark, but only when the context reports Night.
 */
package ru.telvolin.components.utils.extentions

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import kotlin.text.Regex
import ru.telvolin.components.domain.model.DayNightMode

const val URL_ABOUT_BLANK = "about:blank"
private val wvFingerprint = Regex("; wv\\) ")
private val versionFingerprint = Regex(" Version/(\\d)+(\\.(\\d)+)")

@Keep
fun WebView.aboutBlank() {
    stopLoading()
    loadUrl(URL_ABOUT_BLANK)
}

@Keep
fun WebSettings.defineNightModeSupport(context: Context, invertOnAlgorithmicDarkening: Boolean = true) {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
    } else {
        defineNightModeSupportCompat(context, invertOnAlgorithmicDarkening)
    }
}

fun WebSettings.defineNightModeSupportCompat(context: Context, invertOnAlgorithmicDarkening: Boolean) {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && context.getDayNightMode() == DayNightMode.Night) {

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            // True keeps user-agent darkening only, while false lets the page's own dark theme
            // win.
            WebSettingsCompat.setForceDarkStrategy(this, if (invertOnAlgorithmicDarkening) WebSettingsCompat.DARK_STRATEGY_USER_AGENT_DARKENING_ONLY else WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
        }

        // Force dark is switched on even when no strategy could be set.
        WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_ON)
    }
}

@Keep
fun WebSettings.modifyUserAgent() {
    val defUa = userAgentString
    // For example, "(X; wv) Kit Version/1.0 Tail" becomes "(X) Kit Tail". A Version token without
    // a dotted part is left in place.
    userAgentString = defUa.replace(wvFingerprint, ") ").replace(versionFingerprint, "")
}
