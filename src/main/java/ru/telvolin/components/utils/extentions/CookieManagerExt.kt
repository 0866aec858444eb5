package ru.telvolin.components.utils.extentions

import android.webkit.CookieManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.telvolin.components.utils.Logging

/**
 * Инвалидирует cookie с именем [name] для домена [url]
 *
 * @param name имя cookie
 * @param url домен к которому относится cookie
 */
private suspend fun CookieManager.invalidateCookie(name: String, url: String): Boolean {
    return suspendCoroutine { continuation ->
        setCookie(
            url,
            // Cookie с истёкшим сроком действия удаляется
            "$name=; expires=Thu, 01 Jan 1970 00:00:00 GMT"
        ) {
            continuation.resume(it)
        }
    }
}

suspend fun CookieManager.invalidateCookies(url: String, names: Set<String>) {
    // With no cookies for the url there is nothing to invalidate.
    val cookies = getCookie(url) ?: return
    // Pairs are split on "; " and matched by name only, e.g. "a=1; b=2" yields a and b.
    cookies.split("; ")
        .asSequence()
        .map { it.substringBefore("=") }
        .filter { names.contains(it) }
        .forEach {
            // Cookies are invalidated one at a time, each waiting for its setCookie callback.
            val status = invalidateCookie(name = it, url = url)
            Logging.d("Cookie $it/$url is invalidated '$status'")
        }
}
