/*
 * Static checks on the device environment: which apps handle generic https links, and whether the
 * active network is online.
 */
package ru.telvolin.components.utils.helpers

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
class NetworkHelper {
    companion object {
        /**
         * @return набор пакетов браузеров без хоста
         */
        fun getInstalledBrowsers(context: Context): Set<String> {
            val pm = context.packageManager
            // Two random UUIDs form a host that no app can declare, so only activities that accept
            // any https URL resolve. MATCH_ALL asks the package manager not to filter the results.
            val testUri = Uri.parse("https://${UUID.randomUUID()}.${UUID.randomUUID()}")
            val intent = Intent(Intent.ACTION_VIEW, testUri)
            val resolvedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
            } else {
                @Suppress("DEPRECATION")
                pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            }

            // Package names are lowercased and collected into a set, so several activities from
            // one app count once.
            return resolvedList.map { info -> info.activityInfo.packageName.lowercase() }.toSet()
        }

        fun isDeviceOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            // Online requires both INTERNET and VALIDATED; null capabilities give false.
            return networkCapabilities != null && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET,
            ) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }
}
