package ru.telvolin.components.utils

import android.net.Uri
import androidx.annotation.Keep

/**
 * Helper class which meant to simplify various helping operations during seamless authorization flow.
 */
@Keep
public class SeamlessUrlHelper {

    public companion object {
        // default url pattern for enriching web-url with an access-token
        private const val enrichUrlPattern = "https://login.telecom.example/amserver/oauth2/sso?at=%AT%&redirect_uri=%REDIRECT%"

        // access-token placeholder used in enrichUrlPattern
        private const val accessTokenPlaceholder = "%AT%"

        // redirect-uri placeholder used in enrichUrlPattern
        private const val redirectUriPlaceholder = "%REDIRECT%"

        // if the url has query parameters and its path part doesn't end with a slash,
        // a slash is inserted right before the query part
        private fun insertPathTrailingSlashDecorator(url: String): String {
            val urlParamsNames = Uri.parse(url).queryParameterNames
            return if (urlParamsNames.isNotEmpty()) {
                val priorParamsPart = url.substringBefore("?")
                if (!priorParamsPart.endsWith("/")) priorParamsPart.plus("/${"?"}${url.substringAfter("?")}") else url
            } else url
        }

        private const val KEY_ID_TOKEN = "id_token"
        private const val KEY_SLAVE_ID = "slave_id"

        // these regexes recognize hosts of the known company domains and their subdomains;
        // only urls with such hosts are considered enrichable
        private val regexMts = "^(([a-zA-Z]|[a-zA-Z][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*telecom\\.example$".toRegex()
        private val regexBank = "^(([a-zA-Z]|[a-zA-Z][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*finance\\.example$".toRegex()
        private val regexKion = "^(([a-zA-Z]|[a-zA-Z][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*media\\.example$".toRegex()

        private val mtsDomains = listOf(regexMts, regexBank, regexKion)

        /**
         * This method enriches target web [redirectUri] with [accessToken].
         */
        public fun enrichWebUrlWithAccessToken(redirectUri: String, accessToken: String): String {
            // Every occurrence of each placeholder is replaced, and both values are inserted
            // URL-encoded, so the redirect's own query stays inside redirect_uri.
            return enrichUrlPattern
                .replace(accessTokenPlaceholder, Uri.encode(accessToken))
                .replace(redirectUriPlaceholder, Uri.encode(redirectUri))
        }

        /**
         * This method enriches target web [redirectUri] with [idToken] and [slaveId].
         */
        public fun enrichWebUrlWithIdTokenHint(
            redirectUri: String,
            idToken: String,
            slaveId: String? = null
        ): String {
            val uri = Uri.parse(redirectUri)

            // A linked map keeps id_token first and slave_id second. A redirect parameter with the
            // same name overwrites the value but keeps that position.
            val idTokenParamsMap = mutableMapOf(KEY_ID_TOKEN to idToken)
            slaveId?.let {
                idTokenParamsMap.put(KEY_SLAVE_ID, slaveId)
            }

            // Only the first value of a repeated parameter is kept, since getQueryParameter
            // returns one value.
            uri.queryParameterNames.forEach { queryParamName ->
                val paramValue = uri.getQueryParameter(queryParamName)
                if (paramValue != null) {
                    idTokenParamsMap.put(queryParamName, paramValue)
                }
            }

            val enrichedUrlBuilder = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)

            uri.pathSegments.forEach {
                enrichedUrlBuilder.appendPath(it)
            }

            idTokenParamsMap.forEach { (key, value) ->
                enrichedUrlBuilder.appendQueryParameter(key, value)
            }
            enrichedUrlBuilder.encodedFragment(uri.encodedFragment)

            // The map always holds id_token, so the slash rule always applies here.
            return insertPathTrailingSlashDecorator(enrichedUrlBuilder.toString())
        }

        /**
         * Returns true if the url should be enriched with [enrichWebUrlWithIdTokenHint]
         * or [enrichWebUrlWithAccessToken], otherwise returns false.
         */
        public fun isEnrichable(rawUri: String): Boolean {
            // Any parse failure yields false instead of throwing.
            return runCatching {
                val host = Uri.parse(rawUri).host
                // The regexes are anchored, so containsMatchIn needs the whole host to match. The
                // login host is rejected even though it matches the first regex.
                host != null && !host.equals("login.telecom.example", ignoreCase = true) && mtsDomains.any { regex -> regex.containsMatchIn(host) }
            }.getOrDefault(false)
        }
    }
}
