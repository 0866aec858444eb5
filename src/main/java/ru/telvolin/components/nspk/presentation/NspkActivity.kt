/*
 * Runs a payment hand-off screen: it reads a payment link from the launching intent, classifies it
 * as a proxy or a direct link, and finishes at once when it is neither. Once a named injector has
 * supplied the view model, the model's states drive the screen: Init shows a delayed bank chooser
 * or a no-app dialog, InProgress and Error restyle the chooser fragment, and Payment launches a
 * bank app. The chooser reports back through a fragment result. In Proxy mode the choice goes to
 * the view model to fetch a link, while in Native mode the bank app is launched directly.
 * Launching falls back from the bank app to the store page to the browser, and the outcomes traced
 * here end in finishAndRemoveTask.
 */
package ru.telvolin.components.nspk.presentation

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telvolin.components.R
import ru.telvolin.components.di.InjectorStore
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.utils.BlurBehindEffect
import ru.telvolin.components.utils.Logging
import ru.telvolin.components.utils.PlayMarketAppChecker
import ru.telvolin.components.utils.extentions.resolveAllActivities
import ru.telvolin.components.web.uri.NspkUri
import ru.telvolin.components.web.uri.UmsPayUri

class NspkActivity : AppCompatActivity() {

    /**
     * Set by the injector through setViewModel. Reading it before that throws, and withViewModel
     * turns the exception into its error callback.
     */
    internal lateinit var viewModel: NspkViewModelAbs
    /**
     * True while the chooser or the no-app dialog is meant to be on screen, and cleared when the
     * chooser is dismissed.
     */
    private var isChooserVisible = false
    private val playMarketAppChecker: PlayMarketAppChecker by lazy { PlayMarketAppChecker() }
    /**
     * Raw link from the launching intent. It is empty when neither extra is present, and setupMode
     * maps that to Invalid.
     */
    private var paymentUri: String = ""
    /**
     * Key used with InjectorStore and also handed on to the chooser fragment. It is empty when the
     * extra is missing.
     */
    private var injectorName: String = ""
    private var mode: Mode = Mode.Invalid

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        Logging.d("NspkActivity.onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comp_activity_nspk)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The "url" extra takes priority over KEY_NSPK_URI. A missing extra becomes an empty
        // string, so setupMode never sees null.
        paymentUri = intent.getStringExtra("url") ?: ""
        if (paymentUri.isEmpty()) {
            // Запасной вариант: ссылка, переданная через startFromUnc.
            paymentUri = intent.getStringExtra(KEY_NSPK_URI) ?: ""
        }
        injectorName = intent.getStringExtra(KEY_INJECTOR_NAME) ?: ""

        // Mode has to be known before the result listener below, which branches on it.
        this.setupMode()
        if (mode == Mode.Invalid) {
            this.forceFinish()
            return
        }

        lifecycleScope.launch {
            injectDependencies {
                // The callback and analytics events are sent only after the state observer is
                // attached.
                withViewModel(onSuccess = { vm ->
                    vm.onCreate()
                    vm.nspkState.observe(this@NspkActivity, { state ->
                        Logging.d("NspkActivity received state ${state::class.simpleName}")
                        when (state) {
                            NspkState.Init -> renderAppChooser()
                            NspkState.InProgress -> getFragment()?.becomeTranslucent()
                            is NspkState.Payment -> startApp(state) { forceFinish() }
                            is NspkState.Error -> {
                                getFragment()?.apply {
                                    becomeOpaque()
                                    hideProgress()
                                    val description = state.description
                                    // A null or empty description falls back to the generic
                                    // unknown-error string.
                                    val errorMessage = if (!description.isNullOrEmpty()) {
                                        description
                                    } else {
                                        getString(R.string.nspk_error_unknown)
                                    }
                                    showError(errorMessage)
                                }
                            }
                        }
                    })
                    vm.sendCallbackOpened(this@NspkActivity.intent)
                    vm.sendAnalyticsOpened(this@NspkActivity.intent)
                }, onError = { forceFinish() })
            }
        }
        // Chooser outcomes arrive here under KEY_BANK_CHOOSER_RESULT. Every branch except a
        // Proxy-mode selection finishes the activity right away or after launching.
        supportFragmentManager.setFragmentResultListener(KEY_BANK_CHOOSER_RESULT, this) { _, bundle ->
            when (val result = NspkChooserFragment.readResult(bundle)) {
                is NspkChooserFragment.Result.Select -> when (mode) {
                    Mode.Proxy -> {
                        getFragment()?.apply {
                            showProgress()
                        }
                        // The view model later emits Payment or Error. The progress shown just
                        // above is what the Error branch hides again.
                        viewModel.fetchNspkUri(paymentUri, result.bank)
                    }
                    // In Native mode paymentUri is already a direct link, so the chosen bank app
                    // is launched at once.
                    Mode.Native -> startApp(result.bank) { forceFinish() }
                    Mode.Invalid -> forceFinish()
                }
                NspkChooserFragment.Result.Dismiss -> {
                    isChooserVisible = false
                    forceFinish()
                }
                is NspkChooserFragment.Result.Error -> {
                    forceFinish()
                }
            }
        }
    }

    override fun onResume() {
        Logging.d("NspkActivity.onResume")
        super.onResume()
        if (!isChooserVisible) {
            when(mode) {
                Mode.Proxy -> {}
                Mode.Native -> {}
                Mode.Invalid -> {}
            }
        }
    }

    override fun onStop() {
        Logging.d("NspkActivity.onStop")
        super.onStop()
    }

    override fun onPause() {
        Logging.d("NspkActivity.onPause")
        super.onPause()
    }

    private fun setupMode() {
        // UmsPayUri is tested first, so a link that passes both checks is treated as Proxy.
        mode = when {
            UmsPayUri.isUmsPayUri(paymentUri) -> {
                Mode.Proxy
            }
            NspkUri.isNspkUri(paymentUri) -> {
                Mode.Native
            }
            else -> {
                Mode.Invalid
            }
        }
    }

    private suspend fun injectDependencies(onSuccess: () -> Unit) {
        val injector = InjectorStore.get(injectorName)
        // When no injector is registered under injectorName, onSuccess still runs: with no view
        // model, its error fallback finishes the activity.
        injector?.inject(this)
        onSuccess()
    }

    private fun notifyNoAppToPay(onFinish: () -> Unit) {
        isChooserVisible = true
        // The blur radius comes from a dimension resource and is applied to this window behind the
        // dialog.
        val blurRadius = resources.getDimensionPixelSize(R.dimen.nspk_blur_radius)
        BlurBehindEffect(WeakReference(window), blurRadius).setup()
        // The no-app dialog is a view in the activity layout, not a fragment, and its only button
        // finishes the activity.
        findViewById<View>(R.id.nspk_container_dialog).visibility = View.VISIBLE
        findViewById<Button>(R.id.nspk_dialog_button).setOnClickListener {
            onFinish()
        }
    }

    private fun openChooserDialog() {
        this.isChooserVisible = true
        // Открываем выбор банка с задержкой в секунду.
        // Backgrounded meanwhile, the screen shows it once resumed again; destroyed, never.
        lifecycleScope.launch {
            delay(1000L)
            withResumed {
                // The result key matches the listener registered in onCreate, and the chooser
                // receives the same injector name.
                NspkChooserFragment.newInstance(paymentUri, KEY_BANK_CHOOSER_RESULT, injectorName)
                    .show(supportFragmentManager, TAG_NSPK_FRAGMENT)
            }
        }
    }

    /**
     * The injector hands over the view model here before onSuccess of injectDependencies runs.
     */
    fun setViewModel(viewModel: NspkViewModelAbs) {
        this.viewModel = viewModel
    }

    /**
     * Any exception from onSuccess, including reading viewModel before it is set, is logged and
     * routed to onError. Callers in this class do not use the returned Result.
     */
    private fun withViewModel(onSuccess: (NspkViewModel) -> Unit, onError: (() -> Unit)? = null): Result<Unit> {
        return runCatching {
            onSuccess(viewModel)
        }.onFailure {
            Logging.e("NspkActivity has started with no DI initialized")
            onError?.invoke()
        }
    }

    internal fun forceFinish() {
        // The isFinishing check keeps the many exit paths from finishing the activity twice.
        if (!this.isFinishing) {
            this.intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            this.finishAndRemoveTask()
        }
    }

    internal fun renderAppChooser() {
        withViewModel({ vm ->
            if (vm.getInstalledApps().isNotEmpty()) {
                openChooserDialog()
            } else {
                notifyNoAppToPay { forceFinish() }
            }
        })
    }

    internal fun getFragment(): NspkChooserFragment? {
        return supportFragmentManager.findFragmentByTag(TAG_NSPK_FRAGMENT) as? NspkChooserFragment
    }

    private fun startApp(info: BankAppInfo, onStarted: () -> Unit) {
        Logging.d("NspkActivity.startApp ${info.packageName}")
        lifecycleScope.launch {
            val uri = paymentUri.replaceBefore(':', info.schema)
            val appIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            )
            if (startMtsBankApp(uri, info) || startBankApp(appIntent)) {
                viewModel.onAppStarted(info.id)
                onStarted()
            } else if (!startPlayMarket(info.packageName)) {
                startBrowser()
                onStarted()
            } else {
                onStarted()
            }
        }
    }

    /**
     * Runs the same fallback chain as the BankAppInfo overload, but takes both the link and the
     * app from the Payment state. This lets Proxy mode use the fetched link, while the browser
     * fallback still opens paymentUri.
     */
    private fun startApp(payment: NspkState.Payment, onStarted: () -> Unit) {
        Logging.d("NspkActivity.startApp ${payment.appInfo.packageName}")
        lifecycleScope.launch {
            val uri = payment.uri.replaceBefore(':', payment.appInfo.schema)
            val appIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            )
            if (startMtsBankApp(uri, payment.appInfo) || startBankApp(appIntent)) {
                viewModel.onAppStarted(payment.appInfo.id)
                onStarted()
            } else if (!startPlayMarket(payment.appInfo.packageName)) {
                startBrowser()
                onStarted()
            } else {
                onStarted()
            }
        }
    }

    /**
     * Any Throwable from startActivity, not only ActivityNotFoundException, is reported as false
     * so that callers can fall back.
     */
    internal fun startBankApp(intent: Intent): Boolean {
        return try {
            Logging.d("NspkActivity.startBankApp")
            startActivity(intent)
            true
        } catch (_: Throwable) {
            false
        }
    }

    internal fun startBrowser() {
        Logging.d("NspkActivity.startBrowser")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Opens the original paymentUri rather than the scheme-rewritten link. If no handler
            // can start, the failure is dropped.
            data = Uri.parse(paymentUri)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            startActivity(intent)
        } catch (_: Throwable) {
            // ignore failure to open a browser
        }
    }

    internal fun startMtsBankApp(uri: String, info: BankAppInfo): Boolean {
        if (!uri.contains("bank100000000017", ignoreCase = true)) {
            // Только для ссылок МТС Банка.
            return false
        }
        val uriValue = Uri.parse(uri)
        // Among all activities that resolve the link, only one from the bank's own package is
        // used. If there is none, this returns false and startApp tries the implicit intent.
        val picked = uriValue
            .resolveAllActivities(this)
            .firstOrNull { it.activityInfo.packageName == info.packageName }
            ?: return false
        val activity = picked.activityInfo
        val appIntent = createAppIntent(uriValue, activity)
        return startBankApp(appIntent)
    }

    /**
     * An explicit component sends the intent straight to that activity instead of letting the
     * system pick a handler.
     */
    private fun createAppIntent(uri: Uri, info: ActivityInfo): Intent {
        return Intent().apply {
            component = ComponentName(info.packageName, info.name)
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = uri
        }
    }

    /**
     * Returns false for a null package or when the checker reports the package missing, and
     * startApp then opens the browser.
     */
    internal suspend fun startPlayMarket(packageName: String?): Boolean {
        Logging.d("NspkActivity.startPlayMarket")
        if (packageName == null) return false
        val success = playMarketAppChecker.checkPackageExists(packageName)
        if (success) {
            return openPlayMarket(packageName)
        }
        return false
    }

    private fun openPlayMarket(packageName: String): Boolean {
        Logging.d("NspkActivity.openPlayMarket")
        try {
            // The market: scheme is tried first. Only ActivityNotFoundException switches to the
            // web store page.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
            return true
        } catch (_: ActivityNotFoundException) {
            runCatching {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }.onSuccess {
                // This return leaves openPlayMarket itself, because runCatching and onSuccess are
                // inline.
                return true
            }.onFailure { e ->
                Logging.e("NspkActivity can't open play market ${e.message}")
            }
        } catch (e: Throwable) {
            // Other failures of the first attempt are logged and end in false without trying the
            // web page.
            Logging.e("NspkActivity can't open play market ${e.message}")
        }
        return false
    }

    private enum class Mode {
        Invalid,
        Native,
        Proxy,
    }


    companion object {
        /**
         * Public so that callers can name the injector on either launch path. The link goes in the
         * "url" extra or, through startFromUnc, in KEY_NSPK_URI.
         */
        const val KEY_INJECTOR_NAME = "key_injector_name"

        private const val KEY_BANK_CHOOSER_RESULT = "bank_chooser_result"
        private const val KEY_NSPK_URI = "key_nspk_uri"
        private const val TAG = "NspkActivity"
        private const val TAG_NSPK_FRAGMENT = "tag_nspk_fragment"

        fun startFromUnc(context: Context, nspkUri: String, injectorName: String) {
            Logging.d("NspkActivity.startFromUnc")
            val intent = Intent(context, NspkActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(KEY_INJECTOR_NAME, injectorName)
                putExtra(KEY_NSPK_URI, nspkUri)
            }
            context.startActivity(intent)
        }
    }
}
