/*
 * Classifies Android Uri values by scheme, host and path so that callers can sort links into fixed
 * site families, login pages, message pages and ecosystem app schemes. Every check is a separate
 * stateless function, and the regexes are compiled once as object fields. Host comparisons ignore
 * case. isAnyUncUri and isAuthenticatedUncUri lowercase the whole URI string before matching, so
 * upper-case input still matches their lowercase patterns.
 */
package ru.telvolin.components.utils.helpers

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.Keep
import ru.telvolin.components.utils.ecoSystemSchemes

@Keep
internal object UriHelper {
    private const val PATH_LOGIN_FORM_LAST_SEGMENT = "NUI"
    private const val PATH_LOGIN_FORM_1 = "/amserver/$PATH_LOGIN_FORM_LAST_SEGMENT/"
    private const val PATH_LOGIN_FORM_2 = "/amserver/$PATH_LOGIN_FORM_LAST_SEGMENT"

    /**
     * Anchored only at the start, so trailing segments are allowed; the id must be four groups of
     * 4 to 8 alphanumerics, each followed by a hyphen, then 12 alphanumerics, with an optional
     * "/service" prefix.
     */
    private val matcherPathUncPost =
        "^(/service)?/messages/([a-zA-Z0-9]{4,8}-){4}[a-zA-Z0-9]{12}".toRegex()
    private val matcherUncMain = "^https://(pc|pctest)\\.mts\\.ru/?$".toRegex()
    private val matcherUncCallback =
        "^https://(pc|pctest)\\.mts\\.ru/callback\\?code=.+".toRegex()
    /**
     * Accepts the bare host, an optional numeric port, and then only end of string or a path,
     * query or fragment, so a host that merely starts with these names followed by other
     * characters fails.
     */
    private val matcherUncAny =
        "^https://(pc|pctest)\\.mts\\.ru(:\\d+)?([/?#].*)?$".toRegex()
    private val matcherUncAuth =
        "^https://(pc|pctest)\\.mts\\.ru/login\\?mobile=true&roaming=(true|false)&theme=(light|dark|system)&picture=https://(.)+".toRegex()

    /**
     * The path must equal one of the two login paths, with or without a trailing slash and in any
     * case; any exception thrown while reading the Uri yields false.
     */
    private fun isContainLoginFormPath(uri: Uri): Boolean {
        return runCatching {
            uri.lastPathSegment?.equals(PATH_LOGIN_FORM_LAST_SEGMENT, ignoreCase = true) == true &&
                (uri.path?.equals(PATH_LOGIN_FORM_1, ignoreCase = true) == true ||
                    uri.path?.equals(PATH_LOGIN_FORM_2, ignoreCase = true) == true)
        }.getOrDefault(false)
    }

    /**
     * A null host returns false at once; a domain only counts as a suffix together with its
     * leading dot, so a host that just ends with the same letters is rejected.
     */
    fun isAnyMtsUri(uri: Uri): Boolean {
        val host = uri.host ?: return false
        return URLUtil.isNetworkUrl(uri.toString()) &&
            (host.endsWith(".telvolin.ru", ignoreCase = true) ||
                host.equals("telvolin.ru", ignoreCase = true) ||
                host.endsWith(".kion.ru", ignoreCase = true) ||
                host.equals("kion.ru", ignoreCase = true))
    }

    fun isAnyUncUri(uri: Uri): Boolean {
        val lowerUri = uri.toString().lowercase()
        return matcherUncAny.containsMatchIn(lowerUri)
    }

    fun isAuthenticatedUncUri(uri: Uri): Boolean {
        val lowerUri = uri.toString().lowercase()
        return matcherUncAuth.containsMatchIn(lowerUri) || matcherUncMain.containsMatchIn(lowerUri)
    }

    /**
     * Narrows isLoginUri by also requiring the login form path.
     */
    fun isLoginFormUri(uri: Uri): Boolean {
        return URLUtil.isNetworkUrl(uri.toString()) &&
            uri.host.equals("login.telvolin.ru", ignoreCase = true) &&
            isContainLoginFormPath(uri)
    }

    fun isLoginUri(uri: Uri): Boolean {
        return URLUtil.isNetworkUrl(uri.toString()) &&
            uri.host.equals("login.telvolin.ru", ignoreCase = true)
    }

    /**
     * A null host makes both equals checks false, and a null path becomes "" and never matches the
     * post-path regex.
     */
    fun isUncPostUri(uri: Uri): Boolean {
        return URLUtil.isNetworkUrl(uri.toString()) &&
            (uri.host.equals("pc.telvolin.ru", ignoreCase = true) ||
                uri.host.equals("pctest.telvolin.ru", ignoreCase = true)) &&
            matcherPathUncPost.containsMatchIn(uri.path.orEmpty())
    }

    /**
     * A null scheme or a scheme absent from ecoSystemSchemes gives null; the lookup is exact and
     * does not change the scheme's case.
     */
    fun resolveEcoSystemPackageName(uri: Uri): String? {
        val scheme = uri.scheme
        return scheme?.let { ecoSystemSchemes[it] }
    }
}
