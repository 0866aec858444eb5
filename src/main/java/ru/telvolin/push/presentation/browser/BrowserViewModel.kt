/*
 * Drives an in-app browser screen by building a queue of sign-in links and publishing screen
 * states through LiveData. fetchSeamlessLinks clears earlier state and either queues the URL as
 * given or, on an IO coroutine, tries an access-token link and then an id-token-hint link, using
 * the plain URL if neither is produced, before emitting LinksEnriched. The view reads links
 * through hasMoreSeamlessLinks and nextSeamlessLink. Taking a link also records its auth kind,
 * which is logged once isAuthorized is set true. onCreate runs a roaming check first, and the
 * other on-methods turn screen events into states.
 */
package ru.telvolin.push.presentation.browser

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.telvolin.components.utils.JwtParser
import ru.telvolin.components.utils.SeamlessUrlHelper
import ru.telvolin.components.utils.extentions.waitForAccessToken
import ru.telvolin.components.utils.extentions.waitForIdToken
import ru.telvolin.components.utils.extentions.waitForRoamingStatus
import ru.telvolin.components.web.LinkStore
import ru.telvolin.components.web.WebError
import ru.telvolin.components.web.browser.BrowserState
import ru.telvolin.push.data.domain.HostCheckUseCase
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.sdk.PushSdkClient
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.defaultExceptionHandler

@Keep
internal class BrowserViewModel(
    private val pushSdkClient: PushSdkClient,
    private val hostCheckUseCase: HostCheckUseCase
) : ViewModel() {

    /**
     * type is a readable label used only in logs, while the constant's name is stored with each
     * queued link and read back through valueOf.
     */
    enum class Auth(val type: String) {
        IdTokenHint("idToken Hint"),
        AccessToken("accessToken"),
        None("no auth")
    }

    enum class SeamlessLinkState {
        Started, Finished, Error
    }

    /**
     * Cleared on every fetchSeamlessLinks call and not written anywhere else in this class.
     */
    val seamlessLinkHistory: MutableMap<Int, SeamlessLinkState> = mutableMapOf()
    /**
     * Each entry pairs a URL with the name of the Auth constant used to build it.
     */
    private val seamlessLinkStore: LinkStore<Pair<String, String>> = LinkStore()
    private val browserStateMutable: MutableLiveData<BrowserState> = MutableLiveData()
    private var authType: String = Auth.None.type

    val browserState: LiveData<BrowserState> = browserStateMutable

    /**
     * Looks at the next entry without taking it, so reading this does not advance the queue.
     */
    val hasMoreSeamlessLinks: Boolean
        get() = seamlessLinkStore.peek() != null

    val nextSeamlessLink: String?
        get() {
            val next = seamlessLinkStore.getNext()
            return if (next != null) {
                // Side effect: records which auth the current link uses for the isAuthorized log.
                // valueOf would throw on a name that is not an Auth constant, but every push in
                // this class uses Auth names.
                authType = Auth.valueOf((next.second)).type
                next.first
            } else {
                null
            }
        }

    /**
     * On true, logs the auth type of the link most recently taken and emits ClearHistory through
     * setValue, so it must be set on the main thread.
     */
    var isAuthorized: Boolean = false
        set(value) {
            field = value

            if (value) {
                PushSdk.log("BrowserViewModel Authenticated with $authType")
                browserStateMutable.setValue(BrowserState.ClearHistory)
            }
        }

    var lastError: WebError? = null

    /**
     * Checks seamless auth link with the host check use case
     * @param url link to be checked
     * @return boolean representing link validity
     */
    private suspend fun checkIdTokenHintLink(url: String): Boolean {
        return hostCheckUseCase.check(url)
    }

    /**
     * Enriches link with AccessToken
     * @param url link to be enriched
     * @return enriched url, null if the access token is missing or the url could not be enriched
     */
    private suspend fun enrichUrlWithAccessToken(url: String): String? {
        return pushSdkClient.waitForAccessToken()?.let { accessToken ->
            SeamlessUrlHelper.enrichWebUrlWithAccessToken(
                redirectUri = url,
                accessToken = accessToken
            )
        }
    }

    /**
     * Enriches link with IdTokenHint
     * @param url link to be enriched
     * @param msisdn is used to search for slaveId
     * @return enriched url, null if the id token is missing or the url could not be enriched
     */
    private suspend fun enrichUrlWithIdTokenHint(url: String, msisdn: String): String? {
        return pushSdkClient.waitForIdToken()?.let { idToken ->
            val slaveId: String? = if (JwtParser.parseMsisdn(idToken) == msisdn) {
                null
            } else {
                JwtParser.parseSlaves(idToken).values.firstOrNull { it.phone == msisdn }?.slaveId
            }
            SeamlessUrlHelper.enrichWebUrlWithIdTokenHint(
                redirectUri = url,
                idToken = idToken,
                slaveId = slaveId
            )
        }
    }

    private suspend fun fetchRoamingStatus(): Boolean {
        return pushSdkClient.waitForRoamingStatus()
    }

    /**
     * Fetches seamless links from redirectUri
     * @param redirectUri uri to enrich with auth tokens
     * @param msisdn used to find the matching slave profile for IdTokenHint enrichment
     */
    fun fetchSeamlessLinks(redirectUri: String, msisdn: String) {
        Logging.d("BrowserViewModel.fetchSeamlessLinks")
        seamlessLinkHistory.clear()
        seamlessLinkStore.clear()
        // Reset so a label left over from an earlier run is not logged.
        authType = Auth.None.type

        // With no enrichment possible, the plain URL is queued and LinksEnriched is set
        // synchronously on the calling thread.
        if (!SeamlessUrlHelper.isEnrichable(redirectUri)) {
            seamlessLinkStore.push(redirectUri to Auth.None.name)
            browserStateMutable.setValue(BrowserState.LinksEnriched)
        } else {
            // Runs on Dispatchers.IO, which is why the result is published with postValue below.
            viewModelScope.launch(Dispatchers.IO + defaultExceptionHandler) {
                val accessTokenLink = enrichUrlWithAccessToken(redirectUri)
                accessTokenLink?.also {
                    seamlessLinkStore.push(it to Auth.AccessToken.name)
                }

                val idTokenHintLink = enrichUrlWithIdTokenHint(redirectUri, msisdn)
                idTokenHintLink?.also {
                    // Only the id-token link goes through the host check; the access-token link is
                    // queued without one.
                    if (checkIdTokenHintLink(idTokenHintLink)) {
                        seamlessLinkStore.push(it to Auth.IdTokenHint.name)
                    }
                }

                // Fallback: if both enrichments failed or were rejected, the plain URL is queued,
                // so the queue is never empty at LinksEnriched.
                if (seamlessLinkStore.isEmpty()) {
                    seamlessLinkStore.push(redirectUri to Auth.None.name)
                }
                browserStateMutable.postValue(BrowserState.LinksEnriched)
            }
        }
    }

    fun onCreate() {
        Logging.d("BrowserViewModel.onCreate")
        browserStateMutable.setValue(BrowserState.RoamingCheck)
        // viewModelScope runs on the main dispatcher by default, so setValue is allowed after the
        // suspend call.
        viewModelScope.launch {
            val isRoaming = fetchRoamingStatus()
                browserStateMutable.setValue(
                    if (isRoaming) {
                        BrowserState.RoamingAlert
                    } else {
                        BrowserState.Loading
                    }
                )
        }
    }

    fun onError(webError: WebError) {
        Logging.d("BrowserViewModel.onError")
        // Maps the web error to its matching browser state.
        browserStateMutable.setValue(WebError.getAsBrowserState(webError))
    }

    fun onRefresh() {
        Logging.d("BrowserViewModel.onRefresh")
        browserStateMutable.setValue(BrowserState.Loading)
    }

    /**
     * Once the user accepts the roaming alert, the screen goes to Loading, the same as a refresh.
     */
    fun onRoamingApproved() {
        browserStateMutable.setValue(BrowserState.Loading)
    }

    companion object {
        private const val TAG = "BrowserViewModel"
    }
}
