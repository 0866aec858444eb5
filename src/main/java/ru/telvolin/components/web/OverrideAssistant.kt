/*
 * Decides what happens when a WebView is about to load a URL. The public shouldOverrideLoading
 * turns the Uri into a PushUri and dispatches on its subtype to an abstract handler per kind; a
 * subclass implements the handlers and returns true to keep the WebView from loading the URL
 * itself. The protected helpers are building blocks for those handlers: they resolve intents
 * against the PackageManager and launch an external app, a chooser, a Chrome-class handler, the
 * Play Store app or the store web page, and each one reports whether anything was launched. The
 * listener is only stored here for subclasses to use.
 */
package ru.telvolin.components.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.annotation.MainThread
import ru.telvolin.components.R
import ru.telvolin.components.utils.extentions.getHex
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.helpers.NetworkHelper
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
internal abstract class OverrideAssistant(
    protected val overrideListener: OverrideListener? = null
) {
    /**
     * Matches resolved activity class names that start with "org." or "com." and contain
     * ".chrome." further on.
     */
    private val matcherChrome = "^(org|com)\\.(.)+\\.chrome\\.(.)+".toRegex()

    /**
     * Returns null when nothing resolves, when the system resolver in package "android" answers,
     * or, for http/https URLs, when the resolved package is an installed browser; links that only
     * a browser can handle therefore stay out of external apps.
     */
    private fun getAppIntent(uri: Uri, context: Context, packageName: String? = null): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        packageName?.let {
            intent.setPackage(packageName)
        }
        val resolveInfo = intent.resolveActivity(context.packageManager) ?: return null
        val browserPackages = when {
            URLUtil.isNetworkUrl(uri.toString()) -> NetworkHelper.getInstalledBrowsers(context)
            else -> emptySet()
        }

        return when {
            !resolveInfo.packageName.equals("android", true) && !browserPackages.contains(resolveInfo.packageName.lowercase()) -> {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent
            }

            else -> null
        }
    }

    /**
     * Resolution is checked on the inner intent and not on the chooser, and the chooser is
     * returned only when some activity can handle that inner intent.
     */
    private fun getChooserActivityIntent(
        uri: Uri,
        context: Context,
        action: String = Intent.ACTION_VIEW,
        packageName: String? = null
    ): Intent? {
        val intent = Intent(action)
        intent.data = uri
        if (packageName != null) {
            intent.setPackage(packageName)
        }
        val chooser = Intent.createChooser(intent, context.resources.getString(R.string.chooser_title))
        return if (intent.resolveActivity(context.packageManager) != null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            chooser
        } else {
            null
        }
    }

    /**
     * This is the reverse of isAppStarted(Intent): a chooser is returned only when the default
     * handler's class matches matcherChrome, and null in every other case.
     */
    private fun getChromeIntent(
        uri: Uri,
        context: Context,
        action: String = Intent.ACTION_VIEW
    ): Intent? {
        val intent = Intent(action)
        intent.data = uri
        val resolveInfo = intent.resolveActivity(context.packageManager) ?: return null
        return when {
            matcherChrome.containsMatchIn(resolveInfo.className) -> {
                val chooser = Intent.createChooser(
                    intent,
                    context.resources.getString(R.string.chooser_title)
                )
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                chooser
            }

            else -> null
        }
    }

    /**
     * Loads the store page into the same WebView instead of opening an external app.
     */
    private fun loadGooglePlayUrl(view: WebView, packageName: String) {
        view.loadUrl("https://play.google.com/store/apps/details?id=$packageName")
    }

    /**
     * Falls back to a fixed name when simpleName is null, which is the case for anonymous
     * subclasses.
     */
    protected val tag
        get() = this::class.simpleName ?: "OverrideAssistant"

    /**
     * Builds the store URL for the scheme's package without loading it; it is null when the scheme
     * is unknown.
     */
    protected fun getRedirectToGooglePlay(url: Uri): String? {
        return UriHelper.resolveEcoSystemPackageName(url)?.let {
            "https://play.google.com/store/apps/details?id=$it"
        }
    }

    @MainThread
    abstract fun handleChromeUri(view: WebView, uri: ChromeUri): Boolean

    @MainThread
    abstract fun handleCustomUri(view: WebView, uri: CustomUri): Boolean

    @MainThread
    abstract fun handleEcoSystemDeepLink(view: WebView, uri: EcoSystemDeepLink): Boolean

    @MainThread
    abstract fun handleEcoSystemWebLink(view: WebView, uri: EcoSystemWebLink): Boolean

    @MainThread
    abstract fun handleLoginUri(view: WebView, uri: LoginUri): Boolean

    @MainThread
    abstract fun handleMarketUri(view: WebView, uri: MarketUri): Boolean

    @MainThread
    abstract fun handleNspkUri(view: WebView, uri: NspkUri): Boolean

    @MainThread
    abstract fun handleOnelinkUri(view: WebView, uri: OnelinkUri): Boolean

    @MainThread
    abstract fun handleUmsPayUri(view: WebView, uri: UmsPayUri): Boolean

    @MainThread
    abstract fun handleUnknownUri(view: WebView, uri: UnknownUri): Boolean

    /**
     * Starts the chooser only when the intent resolves to a class that does not match
     * matcherChrome. The flags are added to the caller's intent object, and anything thrown during
     * resolution or launch yields false.
     */
    protected fun isAppStarted(intent: Intent, context: Context): Boolean {
        return runCatching {
            val resolveInfo = intent.resolveActivity(context.packageManager)
            val result = resolveInfo != null && !matcherChrome.containsMatchIn(resolveInfo.className)
            if (result) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val chooser =
                    Intent.createChooser(intent, context.resources.getString(R.string.chooser_title))
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(chooser)
            }
            result
        }.getOrDefault(false)
    }

    /**
     * Reports true only if startActivity returns normally; anything it throws is turned into
     * false.
     */
    protected fun isAppStarted(url: Uri, context: Context, packageName: String? = null): Boolean =
        runCatching {
            context.startActivity(getAppIntent(url, context, packageName))
            true
        }.getOrDefault(false)

    /**
     * Launches the embedded URI with the ChromeUri's own action, and only when getChromeIntent
     * returns a chooser; parse or launch exceptions yield false.
     */
    protected fun isChromeStarted(chromeUri: ChromeUri, context: Context): Boolean =
        runCatching {
            val uri = Uri.parse(chromeUri.embeddedUri)
            val intent = getChromeIntent(uri, context, chromeUri.action)
            if (intent != null) {
                context.startActivity(intent)
            }
            intent != null
        }.getOrDefault(false)

    /**
     * An unknown scheme returns false without trying to launch anything.
     */
    protected fun isGooglePlayAppStarted(url: Uri, context: Context): Boolean {
        val packageName = UriHelper.resolveEcoSystemPackageName(url) ?: return false
        return isGooglePlayAppStarted(MarketUri.createWithPackage(packageName), context)
    }

    /**
     * Resolves before launching, so a device with no market handler gets false; there is no
     * runCatching here, so an exception from startActivity reaches the caller.
     */
    protected fun isGooglePlayAppStarted(marketUri: MarketUri, context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = marketUri.uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Returns true exactly when the scheme maps to a package and the store page was loaded into
     * webView.
     */
    protected fun isRedirectedToGooglePlayWeb(url: Uri, webView: WebView): Boolean {
        val packageName = UriHelper.resolveEcoSystemPackageName(url)
        packageName?.let { loadGooglePlayUrl(webView, packageName) }
        return packageName != null
    }

    protected fun log(message: String, pushUri: PushUri) {
        Log.d(tag, "$message ${pushUri.uri.hash().getHex()} ${pushUri.uri}")
    }

    /**
     * A true result means the WebView must not load the URL itself, because the matching handler
     * has taken care of it.
     */
    fun shouldOverrideLoading(view: WebView, url: Uri): Boolean {
        return shouldOverrideLoading(view, PushUri.create(url.toString()))
    }

    @MainThread
    protected fun shouldOverrideLoading(view: WebView, pushUri: PushUri): Boolean {
        // The when is used as an expression without else, so these branches must cover every
        // PushUri subtype. The first matching branch wins, and UncUri links are always left for
        // the WebView to load.
        return when (pushUri) {
            is LoginUri -> handleLoginUri(view, pushUri)
            is EcoSystemWebLink -> handleEcoSystemWebLink(view, pushUri)
            is EcoSystemDeepLink -> handleEcoSystemDeepLink(view, pushUri)
            is OnelinkUri -> handleOnelinkUri(view, pushUri)
            is ChromeUri -> handleChromeUri(view, pushUri)
            is MarketUri -> handleMarketUri(view, pushUri)
            is CustomUri -> handleCustomUri(view, pushUri)
            is NspkUri -> handleNspkUri(view, pushUri)
            is UmsPayUri -> handleUmsPayUri(view, pushUri)
            is UnknownUri -> handleUnknownUri(view, pushUri)
            is UncUri -> false
        }
    }

    /**
     * A callback holding the URL a handler dealt with; this class only stores it and never calls
     * it itself.
     */
    @Keep
    fun interface OverrideListener {
        @MainThread
        fun onOverridden(url: Uri)
    }
}
