/*
 * Builds a deep link only when the parsed scheme is a key of ecoSystemSchemes, keeping the package
 * mapped to it; the scheme is looked up exactly as parsed, without case folding, and any parse
 * failure gives null.
 */
package ru.telvolin.components.web.uri

import android.net.Uri
import androidx.annotation.Keep
import ru.telvolin.components.utils.ecoSystemSchemes

/**
 * Модель deeplink-а, входящего в экосистему
 */
@Keep
internal class EcoSystemDeepLink private constructor(
    uri: Uri,
    val packageName: String
) : PushUri(uri) {

    companion object {
        fun create(rawUri: String): EcoSystemDeepLink? {
            return runCatching {
                val uri = Uri.parse(rawUri)
                uri.scheme?.let { scheme ->
                    ecoSystemSchemes[scheme]?.let { appPackageName ->
                        EcoSystemDeepLink(uri, appPackageName)
                    }
                }
            }.getOrNull()
        }
    }
}
