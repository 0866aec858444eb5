/*
 * Shows a bottom sheet that asks the user to approve or decline, and hands the answer back to the
 * parent FragmentManager as a fragment result under a key chosen by the caller. A caller builds it
 * with newInstance, listens on the parent FragmentManager for that key, and turns the Bundle it
 * receives into a Result with readResult. A button tap posts a Select result and then dismisses
 * the sheet. Closing it without a tap posts a Dismiss result instead. The isActionSelected flag
 * links the two paths, so each close yields one result.
 */
package ru.telvolin.push.presentation.browser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.R.id as MaterialIds
import ru.telvolin.push.R
import ru.telvolin.push.utils.Logging

internal class RoamingAlertFragment : BottomSheetDialogFragment() {

    /**
     * Decoded answer: readResult yields Dismiss, or Select where isApproved is true for the action
     * button and false for cancel.
     */
    @Keep
    sealed interface Result {

        @Keep
        object Dismiss : Result

        @Keep
        class Select(val isApproved: Boolean) : Result

        @Keep
        class Error(val description: String?) : Result
    }

    private lateinit var okButton: AppCompatButton
    private lateinit var cancelButton: AppCompatButton

    /**
     * Set before sendResult so that the onDismiss fired by dialog?.dismiss() does not post a
     * second, Dismiss result under the same key.
     */
    private var isActionSelected = false

    override fun getTheme(): Int {
        return R.style.RoamingAlert_BottomSheetDialog_Theme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pushsdk_fragment_roaming_notify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logging.d("RoamingAlertFragment.onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        // Each new view starts with no choice recorded.
        isActionSelected = false

        okButton = view.findViewById<AppCompatButton>(R.id.pushsdk_alert_action).apply {
            setOnClickListener {
                isActionSelected = true
                sendResult(true)
            }
        }

        cancelButton = view.findViewById<AppCompatButton>(R.id.pushsdk_alert_cancel).apply {
            setOnClickListener {
                isActionSelected = true
                sendResult(false)
            }
        }

        // Safe to run here because a DialogFragment has already built its dialog by the time its
        // view is created.
        setupBottomSheetSize()
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logging.d("RoamingAlertFragment.onDismiss")

        super.onDismiss(dialog)

        // Any close that came from neither button still tells the caller the sheet went away.
        if (isActionSelected.not()) {
            parentFragmentManager.setFragmentResult(
                getResultKeyName(),
                bundleOf(RESULT_DISMISS to "")
            )
        }
    }

    private fun setupBottomSheetSize() {
        Logging.d("RoamingAlertFragment.setupBottomSheetSize")

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. Expanding
        // the sheet makes it open at full height instead of a collapsed peek.
        val dialog = dialog as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Height is the larger of a third of the screen height and the min-height dimension, both
        // in pixels. On a 2400 px screen the third is 800, so a 900 px minimum gives 900, while a
        // 600 px minimum leaves 800.
        dialog.findViewById<FrameLayout>(MaterialIds.design_bottom_sheet)?.let { it ->
            it.layoutParams.let { params ->
                val screenHeightThird = it.resources.displayMetrics.heightPixels / 3
                val minHeight = it.resources.getDimension(R.dimen.roaming_alert_bottom_sheet_min_height)
                params.height =
                    if (screenHeightThird < minHeight) {
                        minHeight.toInt()
                    } else {
                        screenHeightThird
                    }
                it.layoutParams = params
            }
        }
    }

    private fun getResultKeyName(): String {
        // Missing arguments, as when the fragment is built without newInstance, fall back to the
        // default key.
        return arguments?.getString(ARG_KEY_FOR_RESULT) ?: KEY_FOR_RESULT_DEFAULT
    }

    private fun sendResult(isSelected: Boolean) {
        Logging.d("RoamingAlertFragment.sendResult")

        // Posted before dismissing, so the result is already set when onDismiss runs and finds the
        // flag true.
        parentFragmentManager.setFragmentResult(
            getResultKeyName(),
            bundleOf(RESULT_SELECT to isSelected)
        )
        dialog?.dismiss()
    }

    companion object {
        private const val TAG = "RoamingAlertFragment"
        private const val ARG_KEY_FOR_RESULT = "KEY_FOR_RESULT"
        private const val KEY_FOR_RESULT_DEFAULT = "KEY_RESULT_DEFAULT"
        private const val RESULT_SELECT = "RESULT_SELECT"
        private const val RESULT_DISMISS = "RESULT_DISMISS"

        fun newInstance(resultKey: String): RoamingAlertFragment {
            return RoamingAlertFragment().apply {
                arguments = bundleOf(ARG_KEY_FOR_RESULT to resultKey)
            }
        }

        /**
         * Any non-null string stored under RESULT_DISMISS means Dismiss. Otherwise the
         * RESULT_SELECT boolean is read, which is false when that key is absent.
         */
        fun readResult(bundle: Bundle): Result {
            return when {
                bundle.getString(RESULT_DISMISS) != null -> Result.Dismiss
                else -> Result.Select(bundle.getBoolean(RESULT_SELECT))
            }
        }
    }
}
