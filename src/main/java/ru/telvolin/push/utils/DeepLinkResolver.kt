/*
 * Maps a raw push URI string to the package and activity that should open it, or to null when the
 * link is unsupported or nothing matches. The resolve method parses the string with PushUri.create
 * and dispatches on the resulting subtype. Most subtypes take the first activity the system
 * resolves for the URI. Ecosystem links prefer activities from the ecosystem package list or from
 * this app's own package, and fall back to a package name derived from the URI. Any exception
 * thrown during parsing or resolution yields null.
 */
package ru.telvolin.push.utils

import android.content.Context

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.UriType
import ru.telvolin.components.utils.ecoSystemPackages
import ru.telvolin.components.utils.extentions.resolveAllActivities
import ru.telvolin.components.utils.helpers.UriHelper
import ru.telvolin.components.web.uri.ChromeUri
import ru.telvolin.components.web.uri.CustomUri
import ru.telvolin.components.web.uri.EcoSystemDeepLink
import ru.telvolin.components.web.uri.EcoSystemWebLink
import ru.telvolin.components.web.uri.LoginUri
import ru.telvolin.components.web.uri.MarketUri
import ru.telvolin.components.web.uri.NspkUri
import ru.telvolin.components.web.uri.OnelinkUri
import ru.telvolin.components.web.uri.PushUri
import ru.telvolin.components.web.uri.UmsPayUri
import ru.telvolin.components.web.uri.UncUri
import ru.telvolin.components.web.uri.UnknownUri

@Keep
internal object DeepLinkResolver {

    private const val TAG = "DeepLinkResolver"
    /**
     * Matches class names such as org.x.chrome.y or com.x.chrome.y, and is used to reject Chrome
     * activities as targets for Onelink and unknown URIs.
     */
    private val matcherChrome = "^(org|com)\\.(.)+\\.chrome\\.(.)+".toRegex()

    /**
     * Resolves a deep link to a [UriType.DeepLink] object or null if the link is not supported.
     */
    fun resolve(rawUri: String, context: Context): UriType.DeepLink? = runCatching {
        // The NSPK, UNC, login and UmsPay subtypes always yield null here.
        when (val uri = PushUri.create(rawUri)) {
            is EcoSystemWebLink -> handleEcoSystemUri(uri, context)
            is EcoSystemDeepLink -> handleEcoSystemDeepLink(uri, context)
            is OnelinkUri -> handleOnelinkUri(uri, context)
            is ChromeUri -> handleChromeUri(uri, context)
            is MarketUri -> handleMarketUri(uri, context)
            is CustomUri -> handleCustomUri(uri, context)
            is UnknownUri -> handleUnknownUri(uri, context)
            is NspkUri, is UncUri, is LoginUri, is UmsPayUri -> null
        }
    }.getOrNull()

    private fun handleOnelinkUri(uri: OnelinkUri, context: Context): UriType.DeepLink? =
        resolveDefaultComponent(uri, context)?.takeIf { !it.activityClassName.matches(matcherChrome) }

    private fun handleChromeUri(uri: ChromeUri, context: Context): UriType.DeepLink? =
        resolveDefaultComponent(uri, context)

    private fun handleCustomUri(uri: CustomUri, context: Context): UriType.DeepLink? =
        resolveDefaultComponent(uri, context)

    private fun handleUnknownUri(uri: UnknownUri, context: Context): UriType.DeepLink? =
        resolveDefaultComponent(uri, context)?.takeIf { !it.activityClassName.matches(matcherChrome) }

    /**
     * A market link does no activity lookup and carries an empty activity class name, so only the
     * package is set.
     */
    private fun handleMarketUri(uri: MarketUri, context: Context): UriType.DeepLink? {
        Logging.d("$TAG.handleMarketUri resolved")
        return UriType.DeepLink(
            uri = uri.uri.toString(),
            packageName = uri.packageName,
            activityClassName = ""
        )
    }

    private fun handleEcoSystemUri(link: EcoSystemWebLink, context: Context): UriType.DeepLink? {
        // Only a web link that wraps an EcoSystemDeepLink is handled; any other embedded URI gives
        // null.
        val deepLink = link.embeddedUri as? EcoSystemDeepLink ?: return null
        return handleEcoSystemDeepLink(deepLink, context)
    }

    private fun handleEcoSystemDeepLink(link: EcoSystemDeepLink, context: Context): UriType.DeepLink? {
        // Picks the first resolved activity whose lowercased package is in ecoSystemPackages, or
        // whose package starts with this app's package name ignoring case; for example, an app
        // com.a matches a target in com.a.debug.
        val match = link.uri.resolveAllActivities(context)
            .firstOrNull { info ->
                info.activityInfo.packageName.lowercase() in ecoSystemPackages ||
                        info.activityInfo.packageName.startsWith(context.packageName, true)
            }

        return when {
            match != null -> {
                Logging.d("$TAG.handleEcoSystemDeepLink resolved to target activity")
                UriType.DeepLink(link.uri.toString(), match.activityInfo.packageName, match.activityInfo.name)
            }
            else -> UriHelper.resolveEcoSystemPackageName(link.uri)?.let { pkg ->
                Logging.d("$TAG.handleEcoSystemDeepLink resolved to GooglePlay App")
                // When no installed activity qualifies, UriHelper maps the URI to a package name
                // with an empty class name, and a null from it makes the whole result null.
                UriType.DeepLink(link.uri.toString(), pkg, "")
            }
        }
    }

    /**
     * Takes the first activity returned by resolveAllActivities without filtering, and an empty
     * list gives null.
     */
    private fun resolveDefaultComponent(uri: PushUri, context: Context): UriType.DeepLink? =
        uri.uri.resolveAllActivities(context).firstOrNull()?.let { info ->
            Logging.d("$TAG.resolveDefault resolved for ${uri::class.simpleName}")
            UriType.DeepLink(uri.uri.toString(), info.activityInfo.packageName, info.activityInfo.name)
        }
}
