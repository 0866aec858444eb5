/*
 * Fills a bottom sheet with bank apps from the activity's NspkViewModelAbs, ordered for the
 * payment URI given to newInstance. The arguments carry three strings: the payment URI, the
 * request key and the injector name. getArgument turns any missing one into an empty string.
 * Injection through InjectorStore must run before the list is built, because the adapter needs the
 * image loader. The host activity calls the progress, translucency and error helpers while the
 * sheet stays open.
 */
package ru.telvolin.components.nspk.presentation

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import ru.telvolin.components.R
import ru.telvolin.components.di.InjectorStore
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.utils.Logging
import ru.telvolin.components.utils.extentions.gone
import ru.telvolin.components.utils.extentions.show

/**
 * Lists the installed bank apps. A chosen bank, a cancel, or a failure to get the banks is set as
 * a fragment result under the requestKey given to newInstance; readResult reads it back. Choosing
 * a bank leaves the sheet open, so the activity can show progress or an error on it.
 */
@Keep
class NspkChooserFragment : BottomSheetDialogFragment() {

    /**
     * Each case matches one bundle key: RESULT_SELECT, RESULT_DISMISS or RESULT_ERROR.
     */
    @Keep
    sealed interface Result {

        @Keep
        class Select(val bank: BankAppInfo) : Result

        @Keep
        object Dismiss : Result

        @Keep
        class Error(val description: String?) : Result
    }

    /**
     * If injection never calls setImageLoader, reading this in onViewCreated throws. runCatching
     * catches that and sends it back as an Error result.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * Both views are null until onViewCreated, so show and hide calls made before then do nothing.
     */
    private var progressView: View? = null
    private var translucentView: View? = null

    /**
     * Called by the injector; the list needs the loader for the bank logos.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    override fun getTheme(): Int {
        return R.style.Nspk_BottomSheetDialog_Theme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.comp_fragment_nspk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logging.d("NspkChooserFragment.onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        progressView = view.findViewById(R.id.progress_bar)
        translucentView = view.findViewById(R.id.view_translucent)

        // The banks come from the view model the activity's injection has put in its store. With
        // no injector, no image loader or no view model yet, the activity gets an Error.
        runCatching {
            // With no injector stored under that name, the safe call skips injection, and the
            // later imageLoader read fails inside runCatching.
            InjectorStore.get(getArgument(ARG_INJECTOR_NAME))?.inject(this)
            // Scoped to the activity, so the fragment gets the same view model instance the
            // activity holds. requireActivity throws when the fragment is detached, and that is
            // caught too.
            val viewModel = ViewModelProvider(requireActivity())[NspkViewModelAbs::class.java]
            val banks = viewModel.getInstalledAppsSorted(getArgument(ARG_PAYMENT_URI))
            // The bank goes into the bundle as a Serializable, so readResult returns Select only
            // if BankAppInfo is Serializable.
            NspkListAdapter(imageLoader) { item ->
                sendResult(bundleOf(RESULT_SELECT to item.info))
            }.apply {
                submitList(banks.map { NspkListAdapter.Item.Bank(it) })
            }
        }.onSuccess { banksAdapter ->
            view.findViewById<RecyclerView>(R.id.recycler_view_banks).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = banksAdapter
            }
            // Runs only on success. After a failure, the sheet keeps its default state and height.
            setupBottomSheet(view)
        }.onFailure {
            Logging.e("NspkChooserFragment can't get the banks ${it.message}")
            // it.message may be null, and readResult then yields Error(null).
            sendResult(bundleOf(RESULT_ERROR to it.message))
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        Logging.d("NspkChooserFragment.onCancel")

        super.onCancel(dialog)

        // The empty string is only a mark. readResult checks for a non-null value, so any string
        // would work.
        sendResult(bundleOf(RESULT_DISMISS to ""))
    }

    fun showProgress() {
        progressView?.show()
    }

    fun hideProgress() {
        progressView?.gone()
    }

    /**
     * Covers the list while a payment link is being requested.
     */
    fun becomeTranslucent() {
        translucentView?.show()
    }

    fun becomeOpaque() {
        translucentView?.gone()
    }

    fun showError(message: String) {
        // Nothing is shown when there is no view, that is, before onCreateView or after
        // onDestroyView.
        val view = view ?: return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.view.background = GradientDrawable().apply {
                cornerRadius = resources.getDimension(R.dimen.nspk_snackbar_radius)
                setColor(ContextCompat.getColor(view.context, R.color.nspk_snackbar_error_color))
            }
        }.show()
    }

    private fun setupBottomSheet(view: View) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        view.minimumHeight = resources.getDimensionPixelSize(R.dimen.nspk_bottom_sheet_min_height)
    }

    private fun getArgument(key: String): String {
        return arguments?.getString(key).orEmpty()
    }

    private fun sendResult(result: Bundle) {
        Logging.d("NspkChooserFragment.sendResult")

        // The result is set under the request key from newInstance. If that argument is missing,
        // the result goes under an empty key.
        parentFragmentManager.setFragmentResult(getArgument(ARG_REQUEST_KEY), result)
    }

    companion object {
        private const val ARG_PAYMENT_URI = "ARG_PAYMENT_URI"
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_INJECTOR_NAME = "ARG_INJECTOR_NAME"
        private const val RESULT_SELECT = "RESULT_SELECT"
        private const val RESULT_DISMISS = "RESULT_DISMISS"
        private const val RESULT_ERROR = "RESULT_ERROR"

        fun newInstance(paymentUri: String, requestKey: String, injectorName: String): NspkChooserFragment {
            return NspkChooserFragment().apply {
                arguments = bundleOf(
                    ARG_PAYMENT_URI to paymentUri,
                    ARG_REQUEST_KEY to requestKey,
                    ARG_INJECTOR_NAME to injectorName
                )
            }
        }

        /**
         * A bundle with neither a bank nor the cancel mark reads as Error.
         */
        fun readResult(bundle: Bundle): Result {
            @Suppress("DEPRECATION")
            val bank = bundle.getSerializable(RESULT_SELECT) as? BankAppInfo
            // Select is checked first, so a bundle holding both a bank and the dismiss mark reads
            // as Select. For example, {RESULT_ERROR: "timeout"} has neither a bank nor the mark
            // and becomes Error("timeout").
            return when {
                bank != null -> Result.Select(bank)
                bundle.getString(RESULT_DISMISS) != null -> Result.Dismiss
                else -> Result.Error(bundle.getString(RESULT_ERROR))
            }
        }
    }
}
