/*
 * Sealed states a browser screen can be in, covering page loading and display, history clearing
 * and a roaming check and alert; failures sit under the nested Error class, so one when branch can
 * match every error at once.
 */
package ru.telvolin.components.web.browser

import androidx.annotation.Keep

@Keep
sealed class BrowserState {

    @Keep
    data object Loading : BrowserState()

    @Keep
    data object Showing : BrowserState()

    @Keep
    data object LinksEnriched : BrowserState()

    @Keep
    sealed class Error : BrowserState() {

        @Keep
        data object Service : Error()

        @Keep
        data object Timeout : Error()

        @Keep
        data object Network : Error()
    }

    @Keep
    data object ClearHistory : BrowserState()

    @Keep
    data object RoamingCheck : BrowserState()

    @Keep
    data object RoamingAlert : BrowserState()
}
