/*
 * Base for the module's WebView clients: it keeps per-URL load and error records for subclasses
 * and sends URL override decisions to the OverrideAssistant that the subclass supplies.
 */
package ru.telvolin.components.web

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.webkit.WebViewClientCompat

@Keep
internal abstract class BaseWebViewClient : WebViewClientCompat() {
    protected val pageHistory: MutableMap<String, PageState> = mutableMapOf()
    protected val errorHistory: MutableMap<String, WebError?> = mutableMapOf()

    abstract fun getOverrideAssistant(): OverrideAssistant

    /**
     * True when the URL has no record yet or its record is not finished.
     */
    protected fun String.isFinishedFirstTime() = pageHistory[this]?.isFinished != true

    /**
     * A URL with no entry and one stored with a null error both count as not failed.
     */
    protected fun isNotFailed(url: String) = errorHistory[url] == null

    @MainThread
    abstract fun needClearHistory()

    /**
     * Asks getOverrideAssistant on every call, so a subclass may return a different assistant over
     * time.
     */
    open fun shouldOverrideLoading(view: WebView, url: Uri): Boolean {
        return getOverrideAssistant().shouldOverrideLoading(view, url)
    }

    @WorkerThread
    abstract fun shouldInterceptRequest(context: Context, url: String): WebResourceResponse?
}
