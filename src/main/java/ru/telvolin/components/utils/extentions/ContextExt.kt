/*
 * Context extensions that answer questions about the app's environment: they build a WebView asset
 * loader, work out the day/night mode, read roaming state, check whether WebView can be used and
 * check whether the code runs in the main process. The functions share no state and can be called
 * in any order. The roaming and WebView checks wrap platform calls in runCatching, so a failure
 * there reads as false.
 */
package ru.telvolin.components.utils.extentions

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Process
import android.telephony.TelephonyManager
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode
import androidx.webkit.WebViewAssetLoader
import ru.telvolin.components.domain.model.DayNightMode

/**
 * Requests under "/assets/" are served from the app's assets and requests under "/res/" from its
 * resources; no other path is mapped.
 */
fun Context.buildAssetLoader(): WebViewAssetLoader {
    return WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
        .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(this))
        .build()
}

/**
 * An explicit app-wide mode wins. Any other value, such as follow-system, falls through to the
 * night bits of uiMode, and an undefined value there gives System.
 */
fun Context.getDayNightMode(): DayNightMode =
    when (getDefaultNightMode()) {
        MODE_NIGHT_NO -> DayNightMode.Light
        MODE_NIGHT_YES -> DayNightMode.Night
        // Режим не задан явно: берётся из конфигурации ресурсов
        else ->
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> DayNightMode.Light
                Configuration.UI_MODE_NIGHT_YES -> DayNightMode.Night
                else -> DayNightMode.System
            }
    }

/**
 * Gives false if the service cast or isNetworkRoaming throws.
 */
val Context.isRoaming: Boolean
    get() = runCatching { (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isNetworkRoaming }
        .getOrDefault(false)

/**
 * Both must hold: the device reports the WebView feature, and CookieManager.getInstance returns
 * without throwing.
 */
fun Context.isWebViewAvailable(): Boolean =
    packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
            && runCatching { CookieManager.getInstance() }.isSuccess

fun Context.isRunningInMainProcess(): Boolean {
    val processId = Process.myPid()
    // A null manager or a null process list makes the result false.
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    return manager?.runningAppProcesses?.find {
        // The name must equal the package name (case aside), so a process named "pkg:remote" with
        // the same pid does not match.
        it.pid == processId && it.processName.equals(packageName, ignoreCase = true)
    } != null
}
