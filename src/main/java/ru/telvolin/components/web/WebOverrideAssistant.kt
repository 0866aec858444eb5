/*
 * Decides, per parsed link type, whether a link from a WebView is taken over by starting an app,
 * Google Play or a Play web redirect. Each handle method returns true when it took over the link.
 * Where an app or Play was started, it also passes the link's Uri to the optional
 * overrideListener. Chrome intent links and ecosystem web links unwrap an inner link and dispatch
 * it again, through shouldOverrideLoading or another handler.
 */
package ru.telvolin.components.web

import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.annotation.Keep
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
import ru.telvolin.components.web.uri.UnknownUri

/**
 * JvmOverloads also generates a no-argument constructor; it leaves the listener null, so nothing
 * is notified.
 */
@Keep
internal class WebOverrideAssistant @JvmOverloads constructor(
    listener: OverrideAssistant.OverrideListener? = null,
) : OverrideAssistant(listener) {

    public override fun handleChromeUri(view: WebView, chromeUri: ChromeUri): Boolean {
        // Precedence runs from an embedded intent that starts an app, to a recognised embedded
        // link, to the fallback URL; the first step that returns ends the method.
        chromeUri.embeddedIntent?.let { intent ->
            if (isAppStarted(intent, view.context)) {
                // The intent's data may be null, so Uri.EMPTY keeps the listener call non-null.
                overrideListener?.onOverridden(intent.data ?: Uri.EMPTY)
                return true
            }
        }

        // An ecosystem deep link returns its handler's result even when false, and an NSPK link
        // with a package name goes to its store page. An NSPK link without one, or any other type,
        // falls through to the fallback.
        chromeUri.embeddedUri?.let { embeddedUrl ->
            when (val pushUri = PushUri.create(embeddedUrl)) {
                is EcoSystemDeepLink -> return handleEcoSystemDeepLink(view, pushUri)
                is NspkUri -> pushUri.packageName?.let { packageName ->
                    return handleMarketUri(view, MarketUri.createWithPackage(packageName))
                }
                else -> Unit
            }
        }

        // The fallback URL is parsed again and re-enters the general dispatch, so it may itself be
        // a deep link or a plain page.
        chromeUri.fallbackUrl?.let { fallbackUrl ->
            return shouldOverrideLoading(view, PushUri.create(fallbackUrl))
        }

        return false
    }

    public override fun handleCustomUri(view: WebView, customUri: CustomUri): Boolean {
        // Tries the target app first, then the Play app, then a Play web redirect.
        when {
            isAppStarted(customUri.uri, view.context) -> {
                overrideListener?.onOverridden(customUri.uri)
                return true
            }
            isGooglePlayAppStarted(customUri.uri, view.context) -> {
                overrideListener?.onOverridden(customUri.uri)
                return true
            }
            // Whenever the WebView has any back/forward history, the link is also answered true,
            // without notifying the listener, even though nothing was launched.
            isRedirectedToGooglePlayWeb(customUri.uri, view) ||
                view.copyBackForwardList().size > 0 -> return true
        }
        return false
    }

    public override fun handleEcoSystemDeepLink(view: WebView, deeplink: EcoSystemDeepLink): Boolean {
        when {
            // Unlike the other handlers, the app check here is limited to the deep link's own
            // package name.
            isAppStarted(deeplink.uri, view.context, deeplink.packageName) -> {
                overrideListener?.onOverridden(deeplink.uri)
                return true
            }
            isGooglePlayAppStarted(deeplink.uri, view.context) -> {
                overrideListener?.onOverridden(deeplink.uri)
                return true
            }
            isRedirectedToGooglePlayWeb(deeplink.uri, view) -> return true
        }
        return false
    }

    public override fun handleEcoSystemWebLink(view: WebView, webLink: EcoSystemWebLink): Boolean {
        // A web link with no embedded link returns false; otherwise its inner link is dispatched
        // like any other.
        val embeddedUri = webLink.embeddedUri ?: return false
        return shouldOverrideLoading(view, embeddedUri)
    }

    /**
     * Login, NSPK and UMS Pay links are never taken over by this class.
     */
    public override fun handleLoginUri(view: WebView, loginUri: LoginUri): Boolean {
        return false
    }

    public override fun handleMarketUri(view: WebView, marketUri: MarketUri): Boolean {
        // The whole MarketUri goes to the Play check, and the listener only hears of it when Play
        // was started.
        val result = isGooglePlayAppStarted(marketUri, view.context).also {
            if (it) {
                overrideListener?.onOverridden(marketUri.uri)
            }
        }
        return result
    }

    public override fun handleNspkUri(view: WebView, nspkUri: NspkUri): Boolean {
        return false
    }

    public override fun handleOnelinkUri(view: WebView, onelinkUri: OnelinkUri): Boolean {
        // Onelinks only try the target app, with no Play fallback.
        return isAppStarted(onelinkUri.uri, view.context).also {
            if (it) {
                overrideListener?.onOverridden(onelinkUri.uri)
            }
        }
    }

    public override fun handleUmsPayUri(view: WebView, umsPayUri: UmsPayUri): Boolean {
        return false
    }

    public override fun handleUnknownUri(view: WebView, unknownUri: UnknownUri): Boolean {
        // http and https links, as URLUtil.isNetworkUrl judges them, return false at once. Only
        // other schemes try the app, Play or a Play web redirect.
        if (URLUtil.isNetworkUrl(unknownUri.uri.toString())) {
            return false
        }
        return when {
            isAppStarted(unknownUri.uri, view.context) -> {
                overrideListener?.onOverridden(unknownUri.uri)
                true
            }
            isGooglePlayAppStarted(unknownUri.uri, view.context) -> {
                overrideListener?.onOverridden(unknownUri.uri)
                true
            }
            isRedirectedToGooglePlayWeb(unknownUri.uri, view) -> true
            else -> false
        }
    }
}
