/*
 * Shows a push notification's web content in a web view and works through a series of seamless
 * links one after another. Once dependencies are ready, the activity observes the view model's
 * browserState: it shows progress, asks for roaming approval, fetches links, loads the next link,
 * or renders an error. The web view client and the error view report back through this activity's
 * WebViewStateListener methods. Those methods record each link's progress in
 * viewModel.seamlessLinkHistory, keyed by URL hash, as Started, Finished or Error. onPageFinished
 * then reads that map and the back-forward list to pick the next step, and isBackPressed makes
 * several callbacks close the activity.
 */
package ru.telvolin.push.presentation.browser

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ProgressBar

import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import ru.telvolin.components.utils.extentions.aboutBlank
import ru.telvolin.components.utils.extentions.buildAssetLoader
import ru.telvolin.components.utils.extentions.defineNightModeSupport
import ru.telvolin.components.utils.extentions.gone
import ru.telvolin.components.utils.extentions.getHex
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.extentions.modifyUserAgent
import ru.telvolin.components.utils.extentions.show
import ru.telvolin.components.utils.helpers.CookieHelper
import ru.telvolin.components.utils.helpers.UriHelper
import ru.telvolin.components.web.WebError
import ru.telvolin.components.web.WebViewStateListener
import ru.telvolin.components.web.browser.BrowserState
import ru.telvolin.push.R
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.presentation.ui.SdkBaseActivity
import ru.telvolin.push.presentation.ui.WebErrorView
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import java.net.HttpURLConnection

// The SdkWebActivity is intended to process push notifications of WebView type.
internal class SdkWebActivity :
    SdkBaseActivity(),
    WebViewStateListener,
    OnNavigationUpListener {

    /**
     * Receives this activity as its webViewStateListener in setup, so its refresh action ends up
     * in onRefresh here.
     */
    private lateinit var errorView: WebErrorView

    /**
     * Not assigned anywhere in this class. Until it is set, any read throws
     * UninitializedPropertyAccessException, which is why most access goes through withViewModel.
     */
    internal lateinit var viewModel: BrowserViewModel

    /**
     * The progress bar and its background are always shown, hidden and raised together as one
     * overlay.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var progressBack: View
    private lateinit var webView: SdkWebView

    /**
     * This flag is configured by the value provided in 'R.bool.webview_full_screen'.
     */
    private val isFullScreenMode by lazy {
        resources.getBoolean(R.bool.webview_full_screen)
    }

    /**
     * Flag indicates that the back button has been pressed and the web view
     * went back in its history.
     */
    private var isBackPressed = false

    /**
     * Created on first use, which is setup(webView) in onCreate. The same instance is later told
     * to clear history on BrowserState.ClearHistory.
     */
    private val sdkWebViewClient by lazy {
        SdkWebViewClient(this, buildAssetLoader())
    }

    /**
     * Must run before super.onCreate, because a theme has to be set before any views are inflated.
     * In full-screen mode the decor no longer fits system windows, so content draws under the
     * bars, which are then hidden.
     */
    private fun applyTheme() {
        when {
            isFullScreenMode -> {
                setTheme(R.style.Theme_WebView_FullScreen)
                WindowCompat.setDecorFitsSystemWindows(window, false)
                hideSystemBars()
            }
            else -> {
                setTheme(R.style.Theme_WebView_WithSystemBars)
                WindowCompat.setDecorFitsSystemWindows(window, true)
            }
        }
    }

    /**
     * Clears lastError before reporting it, so each error reaches viewModel.onError at most once.
     * If the view model call throws, the error is dropped rather than kept.
     */
    private fun handleError() {
        viewModel.lastError?.let { error ->
            viewModel.lastError = null
            withViewModel({
                onError(error)
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate on purpose (see applyTheme).
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pushsdk_layout_web_activity)

        // Each setup overload wires its view to this activity: the web view gets the client and
        // settings, and the error view gets the listener.
        errorView = setup(findViewById<WebErrorView>(R.id.web_error_view))
        webView = setup(findViewById<SdkWebView>(R.id.sdk_web_view))
        progressBar = findViewById(R.id.progress_bar)
        progressBack = findViewById(R.id.progress_background)

        adjustSystemBarsColor()

        parseInTermsData(intent)

        // The observer is registered only after injection finishes, because browserState lives on
        // the view model. If registration throws, the failure callback leaves the progress overlay
        // showing.
        injectDependencies {
            withViewModel({
                onCreate()

                // Waiting for navigation command
                browserState.observe(this@SdkWebActivity) { state ->
                    when (state) {
                        // Any earlier error is hidden while the roaming check runs behind the
                        // progress overlay.
                        BrowserState.RoamingCheck -> {
                            hideErrorView()
                            showProgress()
                        }
                        // The result listener is registered before the dialog is shown, so the
                        // dialog's result under KEY_ROAMING_CHOOSER_RESULT is always received.
                        BrowserState.RoamingAlert -> {
                            setupChooserResultListener()
                            hideProgress()
                            openChooserDialog()
                        }
                        // Clearing lastError and isAuthorized first means a previous attempt's
                        // error or sign-in state cannot affect how the new run's pages are
                        // handled.
                        BrowserState.Loading -> {
                            hideErrorView()
                            showProgress()

                            lastError = null
                            isAuthorized = false

                            startLoading(notificationMsisdn)
                        }
                        // Starts the first enriched link. Later links are started from the page
                        // and error callbacks.
                        BrowserState.LinksEnriched -> {
                            viewModel.nextSeamlessLink?.let {
                                loadSeamlessLink(it)
                            }
                        }
                        BrowserState.ClearHistory -> sdkWebViewClient.needClearHistory()
                        is BrowserState.Error -> {
                            hideProgress()
                            renderError(state)
                        }
                        BrowserState.Showing -> { /* NOOP */ }
                    }
                }
            }, failure = {
                showProgress()
            })
        }
    }

    /**
     * Waits on lifecycleScope for the first emission of SdkInjector.isReady(). take(1) ends the
     * collection after that one value, so the browser component is built and injected once and
     * onReady runs after that collection ends.
     */
    override fun injectDependencies(onReady: (() -> Unit)?) {
        lifecycleScope.launch {
            SdkInjector.isReady().take(1).collect {
                SdkInjector.setupBrowserComponent(this@SdkWebActivity)
                SdkInjector.inject(this@SdkWebActivity)
            }

            onReady?.invoke()
        }
    }

    override fun onBackPressed(view: View) {
        // NOOP
    }

    /**
     * Returns true only when another seamless link exists. loadSeamlessLink still skips the load
     * if that link is already Started, but true is returned either way.
     */
    override fun isReadyToOverrideLoginForm(view: View): Boolean {
        val nextSeamlessLink = viewModel.nextSeamlessLink
        nextSeamlessLink?.let {
            loadSeamlessLink(it)
        }
        return nextSeamlessLink != null
    }

    override fun onLoginFormStarted(view: View, url: String) {
        // NOOP
    }

    override fun onLoginFormFinished(view: View, url: String) {
        // NOOP
    }

    override fun onUpdateHistory(view: View, url: String) {
        // NOOP
    }

    override fun onRedirectTo(view: View, url: String) {
        // NOOP
    }

    override fun onAuth(view: View) {
        // NOOP
    }

    override fun onAuthExpired(view: View) {
        // NOOP
    }

    override fun onDidFinish(view: View, url: String?) {
        // NOOP
    }

    /**
     * Besides hiding progress, adds a focus listener so that any later loss of window focus
     * finishes the activity.
     */
    override fun onOverridden(view: View, success: Boolean, url: String?) {
        hideProgress()

        // checks if SDK Web Activity was backgrounded
        window.decorView.rootView.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
            if (!hasFocus) {
                forceFinish()
            }
        }
    }

    /**
     * In the Error state, or with no web history left, back closes the activity. Otherwise it
     * navigates back and sets isBackPressed, which makes the page and error callbacks close the
     * activity on login pages or failures while unauthorized. If the view model is unavailable,
     * the activity also closes.
     */
    override fun onBackPressed() {
        withViewModel({
            when {
                viewModel.browserState.value is BrowserState.Error ||
                    !webView.canGoBack() -> {
                    forceFinish()
                }
                else -> {
                    isBackPressed = true
                    webView.goBack()
                }
            }
        }, failure = {
            forceFinish()
        })
    }

    override fun onHttpError(view: View, error: WebError.Http) {
        // Only the hex of the URL hash is logged, not the URL itself.
        val failedLinkHash = error.target.toString().hash()
        Logging.d("SdkWebActivity.onHttpError ${failedLinkHash.getHex()}")
        PushSdk.err(error.description)

        // A failure reached by going back before sign-in ends the activity instead of showing an
        // error.
        if (isBackPressed && !viewModel.isAuthorized) {
            forceFinish()
            return
        }

        // Only a link that is still Started is demoted to Error. The error itself is just stored
        // here and acted on later in onPageFinished.
        withViewModel(success = {
            seamlessLinkHistory[failedLinkHash]?.let { value ->
                if (value == BrowserViewModel.SeamlessLinkState.Started) {
                    seamlessLinkHistory[failedLinkHash] = BrowserViewModel.SeamlessLinkState.Error
                }
            }
            viewModel.lastError = error
        })
    }

    override fun onNetworkError(view: View, error: WebError) {
        val failedLinkHash = error.target.toString().hash()
        Logging.d("SdkWebActivity.onNetworkError ${failedLinkHash.getHex()}")
        PushSdk.err(error.description)

        // A failure of a link in progress moves on to the next link and returns early, so the page
        // is not blanked. With no next link, the error is stored like any other.
        if (viewModel.seamlessLinkHistory[failedLinkHash] == BrowserViewModel.SeamlessLinkState.Started) {
            viewModel.seamlessLinkHistory[failedLinkHash] = BrowserViewModel.SeamlessLinkState.Error
            viewModel.nextSeamlessLink?.let {
                loadSeamlessLink(it)
                return
            }
            viewModel.lastError = error
        } else {
            viewModel.lastError = error
        }
        // Reached only when no next link was loaded. The stored error is left for onPageFinished
        // and handleError.
        webView.aboutBlank()
    }

    /**
     * Follows the same back-navigation rule as onHttpError, then stores the error and blanks the
     * page.
     */
    override fun onSslError(view: View, error: WebError.Ssl) {
        PushSdk.err(error.description)

        if (isBackPressed && !viewModel.isAuthorized) {
            forceFinish()
            return
        }
        viewModel.lastError = error

        webView.aboutBlank()
    }

    override fun onErrorPageReady(view: View) {
        // NOOP
    }

    override fun onRefresh(view: View) {
        withViewModel(success = {
            onRefresh()
        })
    }

    override fun onPageStarted(view: View, url: String) {
        val linkHash = url.hash()
        // Going back onto a login URI closes the activity rather than showing the login form
        // again.
        if (isBackPressed) {
            if (UriHelper.isLoginUri(Uri.parse(url))) {
                forceFinish()
                return
            }
        }
        // For a tracked link, a Started state shows progress. Any other tracked state, reached by
        // going back before sign-in, closes the activity. Untracked pages are ignored.
        viewModel.seamlessLinkHistory[linkHash]?.let {
            when {
                it == BrowserViewModel.SeamlessLinkState.Started -> showProgress()
                isBackPressed && !viewModel.isAuthorized -> forceFinish()
            }
        }
    }

    override fun onPageFinished(view: View, url: String) {
        val linkHash = url.hash()
        // This call has side effects: it may mark an origin link as Error, or clear lastError (see
        // isSeamlessLinkError), so it must run before the branches below.
        val isSeamlessLinkError = viewModel.lastError?.run { isSeamlessLinkError(linkHash, this) } ?: false

        // There are three cases. A Started link that loaded cleanly becomes Finished. A failed
        // link leads to the next link or to an error report, then returns. Any other page promotes
        // every tracked link in the back-forward list to Finished.
        if (!isSeamlessLinkError &&
            viewModel.seamlessLinkHistory[linkHash] == BrowserViewModel.SeamlessLinkState.Started
        ) {
            viewModel.seamlessLinkHistory[linkHash] = BrowserViewModel.SeamlessLinkState.Finished
        } else if (isSeamlessLinkError) {
            if (isBackPressed) {
                forceFinish()
                return
            }

            val nextSeamlessLink = viewModel.nextSeamlessLink
            if (nextSeamlessLink != null) {
                viewModel.lastError = null
                loadSeamlessLink(nextSeamlessLink)
            } else {
                handleError()
            }
            return
        } else {
            markOriginSeamlessLinksAsFinished()
        }

        // The back-navigation flag covers only one page load, so it is reset once a page has
        // finished normally.
        isBackPressed = false
        // A pending error is reported only if this page is not a finished seamless link. For
        // example, after a stored network error, a blank page that is not tracked and not
        // redirected from a tracked link reaches handleError.
        if (!isSeamlessLinkFinished(linkHash) && viewModel.lastError != null) {
            handleError()
        } else {
            // An SSO cookie counts as sign-in. Until one exists, each finished page starts the
            // next seamless link if there is one.
            if (!viewModel.isAuthorized &&
                CookieHelper.checkSsoCookieExists()
            ) {
                viewModel.isAuthorized = true
            }
            if (!viewModel.isAuthorized) {
                viewModel.nextSeamlessLink?.let {
                    loadSeamlessLink(it)
                    return
                }
            }

            hideProgress()
        }
    }

    override fun onPageVisible(view: View, url: String) {
        // NOOP
    }

    override fun onNavigationUp() {
        // NOOP
    }

    /**
     * Checks whether the page with the given hash, or the seamless link it originated from, has failed.
     * Such an origin link is marked as failed.
     */
    private fun isSeamlessLinkError(linkHash: Int, error: WebError): Boolean {
        var errorResult = false
        // The case of HTTP 401 with no links left is excluded. For example, a 401 on the last link
        // clears lastError and returns false, so onPageFinished goes on to the cookie check
        // instead of reporting the error.
        if (!(error.code == HttpURLConnection.HTTP_UNAUTHORIZED && !viewModel.hasMoreSeamlessLinks)) {
            if (viewModel.seamlessLinkHistory[linkHash] == BrowserViewModel.SeamlessLinkState.Error) {
                errorResult = true
            } else {
                // A redirect leaves the history entry's url different from its originalUrl. For
                // example, if tracked link A redirects to B and B fails, the entry url=B,
                // originalUrl=A matches linkHash, so A is marked Error and true is returned.
                val history = webView.copyBackForwardList()
                for (i in 0 until history.size) {
                    val url = history.getItemAtIndex(i).url
                    val urlDest = url.hash()
                    val originalUrlDest = history.getItemAtIndex(i).originalUrl.hash()
                    if (linkHash == urlDest &&
                        viewModel.seamlessLinkHistory[originalUrlDest] != null &&
                        viewModel.seamlessLinkHistory[originalUrlDest] != BrowserViewModel.SeamlessLinkState.Error
                    ) {
                        viewModel.seamlessLinkHistory[originalUrlDest] = BrowserViewModel.SeamlessLinkState.Error
                        errorResult = true
                        break
                    }
                }
            }
        } else {
            viewModel.lastError = null
        }
        return errorResult
    }

    /**
     * Checks whether the page with the given hash, or the seamless link it originated from, has finished.
     * Such an origin link is marked as finished.
     */
    private fun isSeamlessLinkFinished(linkHash: Int): Boolean {
        // Uses the same back-forward matching as isSeamlessLinkError, but an origin that is still
        // tracked and not Error is promoted to Finished.
        if (viewModel.seamlessLinkHistory[linkHash] == BrowserViewModel.SeamlessLinkState.Finished) {
            return true
        }

        val history = webView.copyBackForwardList()
        var result = false
        for (i in 0 until history.size) {
            val url = history.getItemAtIndex(i).url
            val urlDest = url.hash()
            val originalUrlDest = history.getItemAtIndex(i).originalUrl.hash()
            if (linkHash == urlDest &&
                viewModel.seamlessLinkHistory[originalUrlDest] != null &&
                viewModel.seamlessLinkHistory[originalUrlDest] != BrowserViewModel.SeamlessLinkState.Error
            ) {
                viewModel.seamlessLinkHistory[originalUrlDest] = BrowserViewModel.SeamlessLinkState.Finished
                result = true
                break
            }
        }
        return result
    }

    /**
     * The Started state is checked and set before loadUrl, so repeated triggers from
     * LinksEnriched, the login-form override or the page callbacks never restart a link already in
     * flight. Callbacks raised by this load also see it as Started.
     */
    private fun loadSeamlessLink(seamlessUrl: String) {
        val linkHash = seamlessUrl.hash()
        if (viewModel.seamlessLinkHistory[linkHash] != BrowserViewModel.SeamlessLinkState.Started) {
            viewModel.seamlessLinkHistory[linkHash] = BrowserViewModel.SeamlessLinkState.Started
            webView.loadUrl(seamlessUrl)

            // A login page here means that the idToken hint authentication has failed.
            val uri = Uri.parse(seamlessUrl)
            if (UriHelper.isLoginUri(uri)) {
                PushSdk.err("Failed idToken Hint authentication. Trying auth with accessToken.")
            }
        }
    }

    /**
     * Both the final and the original URL of each history entry are promoted. Links marked Error
     * stay Error, and pages that are not tracked are never added.
     */
    private fun markOriginSeamlessLinksAsFinished() {
        val history = webView.copyBackForwardList()
        for (i in 0 until history.size) {
            val urlDest = history.getItemAtIndex(i).url.hash()
            val originalUrlDest = history.getItemAtIndex(i).originalUrl.hash()
            if (viewModel.seamlessLinkHistory[urlDest] != null &&
                viewModel.seamlessLinkHistory[urlDest] != BrowserViewModel.SeamlessLinkState.Error
            ) {
                viewModel.seamlessLinkHistory[urlDest] = BrowserViewModel.SeamlessLinkState.Finished
            }
            if (viewModel.seamlessLinkHistory[originalUrlDest] != null &&
                viewModel.seamlessLinkHistory[originalUrlDest] != BrowserViewModel.SeamlessLinkState.Error
            ) {
                viewModel.seamlessLinkHistory[originalUrlDest] = BrowserViewModel.SeamlessLinkState.Finished
            }
        }
    }

    /**
     * runCatching also catches any exception thrown inside success, not only a missing view model.
     * Without a failure callback, such errors are silently ignored, and the Result is returned for
     * callers that want it.
     */
    private fun withViewModel(
        success: (BrowserViewModel.() -> Unit),
        failure: (() -> Unit)? = null
    ) = runCatching {
        viewModel.success()
    }.onFailure {
        failure?.invoke()
    }

    private fun openChooserDialog() {
        RoamingAlertFragment
            .newInstance(KEY_ROAMING_CHOOSER_RESULT)
            .show(supportFragmentManager, TAG_ROAMING_FRAGMENT)
    }

    /**
     * File and content access are off, while JavaScript and DOM storage are on. The wide viewport
     * and overview mode fit the page to the screen width. The view is focusable in touch mode, and
     * the user agent and night mode support are adjusted by shared extensions.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setup(view: SdkWebView) = view.apply {
        webViewClient = sdkWebViewClient

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webChromeClient = WebChromeClient()
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        setFocusable(View.FOCUSABLE)
        isFocusableInTouchMode = true

        settings.apply {
            allowFileAccess = false
            allowContentAccess = false
            defaultTextEncodingName = UTF_8

            javaScriptEnabled = true
            domStorageEnabled = true

            // zoom web page
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false

            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(false)
            modifyUserAgent()
            defineNightModeSupport(context)
        }
    }

    private fun setup(view: WebErrorView) = view.apply {
        webViewStateListener = this@SdkWebActivity
    }

    /**
     * bringToFront keeps the overlay above both the web view and the error view.
     */
    private fun showProgress() {
        progressBack.show()
        progressBack.bringToFront()

        progressBar.show()
        progressBar.bringToFront()
    }

    private fun hideProgress() {
        progressBack.gone()
        progressBar.gone()
    }

    private fun setupChooserResultListener() {
        // Registered with this activity as lifecycle owner. Approval goes to onRoamingApproved. A
        // refusal, or any result other than Select, closes the activity.
        supportFragmentManager.setFragmentResultListener(KEY_ROAMING_CHOOSER_RESULT, this) { _, bundle ->
            when (val result = RoamingAlertFragment.readResult(bundle)) {
                is RoamingAlertFragment.Result.Select -> {
                    if (result.isApproved) {
                        withViewModel(
                            success = { onRoamingApproved() }
                        )
                    } else {
                        forceFinish()
                    }
                }
                else -> forceFinish()
            }
        }
    }

    /**
     * If the fetch cannot be started on the view model, the activity closes instead of leaving an
     * empty page.
     */
    private fun startLoading(msisdn: String) {
        withViewModel(
            success = { fetchSeamlessLinks(notificationUri, msisdn) },
            failure = { forceFinish() }
        )
    }

    /**
     * Raised to the front so the error covers the web view until hideErrorView runs on the next
     * check or load.
     */
    private fun renderError(state: BrowserState.Error) {
        errorView.renderError(state)
        errorView.bringToFront()
    }

    private fun hideErrorView() {
        errorView.gone()
    }

    companion object {

        private const val TAG = "SdkWebActivity"

        /**
         * This key is shared by openChooserDialog and setupChooserResultListener, and the two must
         * match for the result to arrive.
         */
        private const val KEY_ROAMING_CHOOSER_RESULT = "roaming_chooser_result"
        private const val TAG_ROAMING_FRAGMENT = "tag_roaming_fragment"

        /**
         * Used as the web view's default text encoding when a page declares none.
         */
        private const val UTF_8 = "utf-8"
    }
}
