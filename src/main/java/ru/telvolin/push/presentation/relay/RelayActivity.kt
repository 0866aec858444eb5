/*
 * Acts as an invisible relay for notification taps. A launcher builds an intent carrying a mode
 * and an inner component intent. onCreate routes that inner intent by mode, and onStart then
 * finishes the activity and removes its task. After routing, a coroutine waits until the SDK is
 * ready, injects dependencies and reports the tap through the presenter.
 */
package ru.telvolin.push.presentation.relay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import ru.telvolin.components.domain.model.PushInfo.Companion.toBundle
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.utils.extentions.isWebViewAvailable
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.presentation.alert.AlertActivity
import ru.telvolin.push.presentation.ui.Contract
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.defaultExceptionHandler
import ru.telvolin.push.utils.extensions.pushInfo

internal class RelayActivity : Activity() {
    /**
     * Lateinit, and read only inside sendStatistics after the injection step. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: Contract.Presenter
    private lateinit var mode: Mode

    companion object {
        private const val TAG = "RelayActivity"
        /**
         * Extra key holding a Mode ordinal. Stored intents depend on the enum order, so reordering
         * Mode changes how pending launches are read.
         */
        private const val MODE = "relay_mode"
        private const val KEY_REQUEST_ID = "KEY_REQUEST_ID"

        fun webLauncher(context: Context): Intent {
            return Intent(context, RelayActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(MODE, Mode.Web.ordinal)
        }

        fun deeplinkLauncher(context: Context, componentIntent: Intent): Intent {
            return Intent(context, RelayActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(MODE, Mode.App.ordinal)
                .putExtra(Intent.EXTRA_INTENT, componentIntent)
        }

        fun phoneAppLauncher(context: Context, requestId: Int): Intent {
            return Intent(context, RelayActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(MODE, Mode.Phone.ordinal)
                .putExtra(KEY_REQUEST_ID, requestId)
        }
    }

    @Keep
    enum class Mode {
        App,
        Web,
        Phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logging.d("RelayActivity.onCreate")
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which selects App, the first enum entry.
        mode = Mode.values()[intent.getIntExtra(MODE, 0)]

        val componentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_INTENT)
        }

        // Without an inner intent, nothing is launched and statistics are skipped, but onStart
        // still closes the activity.
        if (componentIntent == null) {
            return
        }

        when (mode) {
            Mode.App -> {
                val pushExtras = getPushExtras(intent)
                if (pushExtras != null) {
                    componentIntent.putExtras(pushExtras)
                }

                launchComponent(componentIntent)
            }

            Mode.Web -> {
                // The alert replaces the launch in two cases: the device has no WebView, or
                // settings are enabled and the repository reports WebView disabled.
                if (!isWebViewAvailable()) {
                    AlertActivity.Builder(this)
                        .show()
                } else if (PushSdk.isSettingsEnabled) {
                    val repository = SettingsRepository.get(this)
                    if (repository.readWebViewDisabled()) {
                        AlertActivity.Builder(this)
                            .show()
                    } else {
                        launchComponent(componentIntent)
                    }
                } else {
                    launchComponent(componentIntent)
                }
            }

            Mode.Phone -> {
                // This is null only when the intent has no extras. If extras exist but lack the
                // key, getInt returns 0 and notification 0 is cancelled.
                val requestId = intent.extras?.getInt(KEY_REQUEST_ID)
                if (requestId != null) {
                    NotificationManagerCompat.from(this)
                        .cancel(requestId)
                }

                launchComponent(componentIntent)
            }
        }

        sendStatistics(intent)
    }

    override fun onStart() {
        Logging.d("RelayActivity.onStart")
        super.onStart()
        // Finishing in onStart means the relay never shows UI and leaves no entry in recents.
        finishAndRemoveTask()
    }

    /**
     * Returns the push data from the extras as a Bundle, or null when no push info is attached.
     */
    private fun getPushExtras(sourceIntent: Intent): Bundle? {
        sourceIntent.extras?.pushInfo?.let {
            return it.toBundle()
        }

        return null
    }

    private fun launchComponent(intent: Intent) {
        Logging.d("RelayActivity.launchComponent")
        // Catches launch failures, such as no activity matching the intent, and reports an error
        // instead of crashing.
        runCatching {
            startActivity(intent)
        }.onFailure {
            PushSdk.err("RelayActivity failed to launch ${intent.component?.className}")
        }
    }

    /**
     * The scope is created per call and not cancelled here, so this work outlives the activity
     * that onStart finishes.
     */
    private fun sendStatistics(intent: Intent) {
        Logging.d("RelayActivity.sendStatistics")
        (MainScope() + defaultExceptionHandler).launch {
            // Inject dependencies once the SDK reports it is ready
            SdkInjector.isReady().take(1).collect {
                // take(1) runs injection once, on the first readiness signal, and collect suspends
                // until that signal arrives.
                SdkInjector.inject(this@RelayActivity)
            }

            // Comes after the readiness wait and injection, so the lateinit presenter is only read
            // once those steps are done.
            presenter.sendAnalyticsPushTap(intent)
            presenter.sendCallbackOpened(intent)
        }
    }
}
