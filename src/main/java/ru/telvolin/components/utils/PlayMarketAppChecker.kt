/*
 * Checks whether a Play Store details page exists for a package name by requesting it over HTTPS
 * on the IO dispatcher and treating only status 200 as present.
 */
package ru.telvolin.components.utils

import androidx.annotation.Keep
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
internal class PlayMarketAppChecker {

    companion object {
        private const val SUCCESS_CODE = 200
    }

    suspend fun checkPackageExists(packageName: String): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            try {
                val connection = URL("https://play.google.com/store/apps/details?id=$packageName")
                    .openConnection() as HttpsURLConnection
                // disconnect runs even when reading the code throws, and any exception leaves the
                // result false.
                val responseCode = try { connection.responseCode } finally { connection.disconnect() }
                if (responseCode == SUCCESS_CODE) {
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
    }
}
