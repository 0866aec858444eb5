/*
 * Checks, clears and selectively invalidates WebView cookies held by the shared CookieManager.
 * checkSsoCookieExists looks for a non-empty SSO cookie on two domains by parsing the cookie
 * header string. clearAllCookies removes all cookies and, optionally, session ones too.
 * removeUncCookies invalidates fixed cookie names per domain on a short-lived background thread
 * and reports back on the main thread.
 */
package ru.telvolin.components.utils.helpers

import android.os.Handler
import android.os.HandlerThread
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telvolin.components.utils.Logging
import ru.telvolin.components.utils.extentions.invalidateCookies

@Keep
object CookieHelper {

    private const val TAG = "CookieHelper"
    private const val DOMAIN_MTS = ".provider.example"
    private const val DOMAIN_LOGIN = "login.provider.example"
    private const val DOMAIN_PC = "pc.provider.example"
    private const val DOMAIN_PCTEST = "pctest.provider.example"
    private const val COOKIES_DELIMITER = "; "
    private const val COOKIE_KEY_VALUE_DELIMITER = "="
    private const val COOKIE_MTS_WEB_SSO = "MTSWebSSO"
    private const val COOKIE_UNC_K = "k"

    /**
     * Splits the header returned for the domain on "; " and matches entries that begin with name=.
     * Example: for name k, the header "a=1; k=" gives false because the value after = is empty; a
     * null header also gives false.
     */
    private fun checkCookieExists(domain: String, name: String): Boolean {
        var state = false
        CookieManager.getInstance().getCookie(domain)?.split(COOKIES_DELIMITER)?.forEach {
            if (it.trim().startsWith("$name$COOKIE_KEY_VALUE_DELIMITER") &&
                it.substringAfter(COOKIE_KEY_VALUE_DELIMITER).isNotEmpty()
            ) {
                state = true
                // This only ends the current lambda call, so iteration continues, but state stays
                // true once it has been set.
                return@forEach
            }
        }
        return state
    }

    fun checkSsoCookieExists(): Boolean {
        return checkCookieExists(DOMAIN_MTS, COOKIE_MTS_WEB_SSO) ||
            checkCookieExists(DOMAIN_LOGIN, COOKIE_MTS_WEB_SSO)
    }

    /**
     * @param removeSessionAlso true если нужна очистка куки со сроком действия сессия
     * @param callback не обязательный коллбек
     */
    fun clearAllCookies(removeSessionAlso: Boolean = true, callback: ValueCallback<Boolean>? = null) {
        val cm = CookieManager.getInstance()
        if (removeSessionAlso) {
            // Session cookies are removed from inside the first callback, so callback receives the
            // result of the second removal.
            cm.removeAllCookies {
                cm.removeSessionCookies(callback)
            }
        } else {
            cm.removeAllCookies(callback)
        }
        cm.flush()
    }

    /**
     * @param callback вызывается на главном потоке
     */
    fun removeUncCookies(callback: () -> Unit) {
        Logging.d("$TAG.removeUncCookies")

        // If any invalidation throws, the exception is only logged here and callback is not
        // invoked.
        val ceh = CoroutineExceptionHandler { _, ex ->
            Logging.e(ex.message.toString())
        }

        val uiScope = CoroutineScope(Job() + ceh)

        val cookiesToDelete = mapOf(
            COOKIE_UNC_K to arrayOf(DOMAIN_PC, DOMAIN_PCTEST),
            COOKIE_MTS_WEB_SSO to arrayOf(DOMAIN_MTS, DOMAIN_LOGIN),
        )

        // A dedicated HandlerThread backs the coroutine dispatcher. It is quit in
        // invokeOnCompletion, which runs on success, failure or cancellation.
        val thread = HandlerThread("Cookies Cleaner")
        thread.start()
        val looper = thread.looper

        uiScope.launch(Handler(looper).asCoroutineDispatcher()) {
            val cookieManager = CookieManager.getInstance()
            cookiesToDelete.forEach { (cookieName, domains) ->
                domains.forEach { domain ->
                    cookieManager.invalidateCookies(domain, setOf(cookieName))
                }
            }

            withContext(Dispatchers.Main) { callback() }
        }.invokeOnCompletion { thread.quitSafely() }
    }
}
