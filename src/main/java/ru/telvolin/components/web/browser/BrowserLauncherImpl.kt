/*
 * Opens a URL carried in an Intent, either in a Custom Tabs browser or by starting the Intent
 * itself. launch reads the URL and asks CustomTabHelper for a Custom Tabs package, which decides
 * the path. The two-argument overload can force the Intent path.
 */
package ru.telvolin.components.web.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import ru.telvolin.components.utils.helpers.CustomTabHelper

internal class BrowserLauncherImpl(val context: Context) : BrowserLauncher {

    override fun launch(intent: Intent) {
        // Without an "extra_url" string extra, nothing is opened and nothing is logged.
        val url = intent.getStringExtra("extra_url") ?: return
        val customTabsPackage = CustomTabHelper.getCustomTabsPackage(context)
        if (customTabsPackage != null) {
            launchChromeTabs(context, url, customTabsPackage)
        } else {
            launchWebView(context, intent)
        }
    }

    override fun launch(intent: Intent, commonBrowserSearch: Boolean) {
        if (commonBrowserSearch) {
            launch(intent)
        } else {
            launchWebView(context, intent)
        }
    }

    /**
     * Sets a dark colour scheme, shows the page title and keeps the URL bar visible while
     * scrolling.
     */
    private fun customizeChromeTabs(builder: CustomTabsIntent.Builder) {
        builder.apply {
            setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            setShowTitle(true)
            setUrlBarHidingEnabled(false)
        }
    }

    private fun launchChromeTabs(context: Context, url: String, packageName: String) {
        val builder = CustomTabsIntent.Builder()
        customizeChromeTabs(builder)
        val intent = builder.build()
        intent.intent.setPackage(packageName)
        // Assignment replaces any other flags; NEW_TASK lets the launch work from a non-Activity
        // context.
        intent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.launchUrl(context, Uri.parse(url))
    }

    private fun launchWebView(context: Context, intent: Intent) {
        // Checking resolveActivity first avoids ActivityNotFoundException; an unresolved intent is
        // only logged.
        if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent)
        } else {
            Log.e(BrowserLauncherImpl::class.simpleName, "Can't resolve intent to start WebView")
        }
    }
}
