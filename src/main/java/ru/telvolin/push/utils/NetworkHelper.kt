package ru.telvolin.push.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build

import androidx.annotation.Keep

import java.util.UUID

@Keep
internal class NetworkHelper {
    companion object {

        /**
         * Returns whether the device is online or not.
         */
        fun isDeviceOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            return capabilities?.run {
                // Both capabilities are required, so a connected network not yet validated (e.g.
                // behind a captive portal) counts as offline. No active network gives false.
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } ?: false
        }

        /**
         * Searches for installed browsers on the device. Installed browsers are those that support `ACTION_VIEW` intent
         * with `https://` scheme and with the intent and `MATCH_ALL` flag.
         *
         * @param context The context to use for the package manager.
         * @return A set of package names of browser apps.
         */
        @Suppress("unused")
        fun getInstalledBrowsers(context: Context): Set<String> {
            val packageManager = context.packageManager
            // A random host means no app can claim a specific link handler for it, so only generic
            // https handlers such as browsers resolve.
            val packageName: String = UUID.randomUUID().toString()
            val uri: String = UUID.randomUUID().toString()

            val browserIntent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://$packageName.$uri")) // a non-existent site url
            // From API 33 the ResolveInfoFlags overload is used; the int-flag overload is
            // deprecated there.
            val resolveInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.queryIntentActivities(browserIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
            } else {
                @Suppress("DEPRECATION")
                packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL)
            }
            // Several activities from one package collapse into a single lowercased entry.
            return resolveInfoList.map { it.activityInfo.packageName.lowercase() }.toSet()
        }

    }
}
