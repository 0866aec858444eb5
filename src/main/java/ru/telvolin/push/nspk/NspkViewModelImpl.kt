/*
 * Drives the NSPK bank-payment screen and publishes its progress through a LiveData of NspkState.
 * onCreate starts loading the bank directory and sets Init, then fetchNspkUri requests a payment
 * URI while a separate watchdog coroutine waits to cancel that request. The two coroutines share
 * fetchUriJob and watchdogJob: the request cancels the watchdog when it finishes, and the watchdog
 * cancels the request if the delay runs out first. The remaining methods pass calls to the
 * repository or read intent extras to send an opened callback and a push-tap analytics event.
 */
package ru.telvolin.push.nspk

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.nspk.NspkConstants
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.components.nspk.presentation.NspkState
import ru.telvolin.components.nspk.presentation.NspkViewModelAbs
import ru.telvolin.push.data.domain.NotificationInteractor
import ru.telvolin.push.metrica.EventPushTap
import ru.telvolin.push.metrica.PushSdkEventPublisher
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.pushInfo

@Keep
internal class NspkViewModelImpl(
    private val notificationInteractor: NotificationInteractor,
    private val nspkRepository: NspkRepository,
    private val eventPublisher: PushSdkEventPublisher
) : NspkViewModelAbs() {

    companion object {
        private const val TAG = "NspkViewModelImpl"
        private const val ERROR_TIMEOUT = "Что-то пошло не так. Попробуйте позже."
    }

    private val _nspkState = MutableLiveData<NspkState>()
    override fun getNspkState(): LiveData<NspkState> = _nspkState

    private var watchdogJob: Job? = null
    /**
     * Starts as an already completed job, so the first fetchNspkUri call sees it inactive and goes
     * ahead.
     */
    private var fetchUriJob: Job = Job().apply { complete() }

    private fun cancelWatchdogTimer(reason: String) {
        Logging.d("NspkViewModelImpl.cancelWatchdogTimer '$reason'")
        // Cancels the job only while it is still running, but drops the reference in either case,
        // so a later restart begins from null.
        watchdogJob?.let { job ->
            if (job.isActive) {
                job.cancel(reason)
            }
            watchdogJob = null
        }
    }

    private fun getDefaultExceptionHandler(): CoroutineExceptionHandler {
        return object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Uncaught exceptions are deliberately ignored
            }
        }
    }

    /**
     * Each call makes a fresh scope outside viewModelScope, so clearing the view model does not
     * stop the watchdog; it ends after its delay or through cancelWatchdogTimer.
     */
    private fun getWatchdogScope() = CoroutineScope(Job() + getDefaultExceptionHandler())

    private fun startWatchdogTimer() {
        cancelWatchdogTimer("NspkViewModelImpl Restarting Watchdog")
        watchdogJob = getWatchdogScope().launch {
            delay(TimeUnit.SECONDS.toMillis(NspkConstants.NSPK_DELAY_THRESHOLD_SECS))
            // If the watchdog was cancelled, it stops here before it can cancel the request.
            ensureActive()
            fetchUriJob.cancel() // cancel request job
            Logging.e("NspkViewModelImpl Watchdog has fired up")
        }
    }

    override fun onCreate() {
        // The preloaded banks stand until the NSPK directory has been fetched; a failed fetch
        // keeps them.
        viewModelScope.launch(Dispatchers.IO + getDefaultExceptionHandler()) { nspkRepository.fetchBanks() }
        _nspkState.value = NspkState.Init
    }

    override fun fetchNspkUri(umsUri: String, appInfo: BankAppInfo) {
        // A second call while a request is running only reposts InProgress; the running request
        // still posts its own result later.
        if (fetchUriJob.isActive) {
            // Prevent firing up other requests
            _nspkState.value = NspkState.InProgress
            return
        }
        startWatchdogTimer()
        fetchUriJob = viewModelScope.launch(Dispatchers.IO) {
            // Stays the generic message unless a non-cancellation failure occurs while logging is
            // enabled.
            var fetchError: NspkState = NspkState.Error(ERROR_TIMEOUT)
            // A watchdog timer cancels this request if it takes longer than 10 seconds
            try {
                val result = nspkRepository.requestSbpUri(umsUri)
                // When the request returns after the watchdog has cancelled this coroutine, the
                // result is thrown away and the timeout error is posted instead.
                if (isActive) {
                    _nspkState.postValue(NspkState.Payment(result, appInfo))
                } else {
                    _nspkState.postValue(fetchError) // timeout error
                }
            } catch (t: Throwable) {
                // A cancellation keeps the timeout error
                if (t !is CancellationException) {
                    Logging.e("NspkViewModelImpl.fetchNspkUri failed: ${t.message}")
                    if (PushSdk.isLoggingEnabled) {
                        // The raw exception text is shown only when logging is enabled; a null
                        // message becomes the text "null".
                        fetchError = NspkState.Error(t.message.toString()) // exception error display
                    }
                }
                // Posted both for real failures and for watchdog cancellation, because the catch
                // takes the cancellation, so the code after the try still runs.
                _nspkState.postValue(fetchError)
            }
            // Reached after success or after any caught failure, so the watchdog does not fire
            // once the request has ended.
            cancelWatchdogTimer("request has finished")
        }
    }

    override fun getInstalledApps(): List<BankAppInfo> {
        return nspkRepository.getInstalledApps().values.toList()
    }

    override fun getInstalledAppsSorted(paymentUri: String): List<BankAppInfo> {
        return nspkRepository.getOrderedBankApps()
    }

    override fun onAppStarted(appId: String) {
        nspkRepository.setLastUsedAppId(appId)
    }

    override fun sendCallbackOpened(intent: Intent) {
        intent.extras?.let { extras ->
            val informId = extras.getString("inform-id", "")
            val clientAppName = extras.getString("KEY_CLIENT_APP", "")
            viewModelScope.launch(Dispatchers.IO + getDefaultExceptionHandler()) {
                notificationInteractor.sendCallbackPushOpened(clientAppName, informId)
            }
        }
    }

    override fun sendAnalyticsOpened(intent: Intent) {
        intent.extras?.let { extras ->
            val pushInfo = extras.pushInfo
            // Example: a missing or empty imageUri gives "text", and a non-empty one gives
            // "banner".
            val pushProvider = pushInfo?.imageUri?.let { if (it.isEmpty()) "text" else "banner" } ?: "text"
            // With no push info, the campaign name is sent as an empty string.
            val pushCampaignName = pushInfo?.gtmDesc ?: ""
            PushSdk.log("NspkViewModelImpl.sendAnalyticsPushTap ${pushInfo?.gtmDesc}")
            eventPublisher.onPushSdkEvent(
                EventPushTap(pushProvider, pushCampaignName, extras)
            )
        }
    }
}
