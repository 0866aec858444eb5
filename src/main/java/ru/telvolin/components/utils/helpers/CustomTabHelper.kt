/*
 * Picks one installed browser package to host Custom Tabs. It lists activities that open an http
 * link, keeps those whose package also exposes a Custom Tabs service, and then chooses one by a
 * fixed preference order or returns null.
 */
package ru.telvolin.components.utils.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsService

object CustomTabHelper {
    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val DEV_PACKAGE = "com.chrome.dev"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    fun getCustomTabsPackage(context: Context): String? {
        val pm = context.packageManager
        val serviceIntent = Intent().apply {
            action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
        }
        val activityIntent = Intent()
            .apply {
                action = Intent.ACTION_VIEW
                // Only the scheme is filled in, so the query asks for activities accepting http
                // links in general.
                data = Uri.fromParts("http", "", null)
                addCategory(Intent.CATEGORY_BROWSABLE)
            }

        val resolvedActivityList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.queryIntentActivities(activityIntent, PackageManager.ResolveInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                pm.queryIntentActivities(activityIntent, 0)
            }

        val packagesSupportingCustomTabs = mutableListOf<String>()
        for (info in resolvedActivityList) {
            // The same service intent is reused, and setPackage narrows each resolveService call
            // to the package being tested.
            serviceIntent.setPackage(info.activityInfo.packageName)
            val resolved =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.resolveService(serviceIntent, PackageManager.ResolveInfoFlags.of(0))
                } else {
                    @Suppress("DEPRECATION")
                    pm.resolveService(serviceIntent, 0)
                }
            if (resolved != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // A lone candidate wins whatever its name; otherwise the stable, beta, dev and local
        // builds are tried in that order. Example: two supporting packages, neither of them
        // listed, yield null. A package with two matching activities is added twice, so the list
        // has size 2 and falls through to the named checks.
        return when {
            packagesSupportingCustomTabs.size == 1 -> packagesSupportingCustomTabs.single()
            packagesSupportingCustomTabs.contains(STABLE_PACKAGE) -> STABLE_PACKAGE
            packagesSupportingCustomTabs.contains(BETA_PACKAGE) -> BETA_PACKAGE
            packagesSupportingCustomTabs.contains(DEV_PACKAGE) -> DEV_PACKAGE
            packagesSupportingCustomTabs.contains(LOCAL_PACKAGE) -> LOCAL_PACKAGE
            else -> null
        }
    }
}
