/*
 * Error panel for a web view that shows a title and hint matching a BrowserState error, with a
 * reload button. Each constructor inflates the layout into this view. onFinishInflate then binds
 * the child views and wires the button, so it must run before renderError. Tapping reload passes
 * the event to webViewStateListener, which owns the actual reload.
 */
package ru.telvolin.push.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.telvolin.components.utils.extentions.show
import ru.telvolin.components.web.WebViewStateListener
import ru.telvolin.components.web.browser.BrowserState
import ru.telvolin.push.R
import ru.telvolin.push.utils.Logging

@Keep
internal class WebErrorView : ConstraintLayout {

    companion object {
        private const val TAG = "WebErrorView"
    }

    private lateinit var viewErrorTitle: TextView
    private lateinit var viewErrorHint: TextView
    private lateinit var buttonReload: AppCompatButton

    /**
     * Set by the owner at any time; while it is null, tapping reload does nothing.
     */
    var webViewStateListener: WebViewStateListener? = null

    constructor(context: Context) : super(context) {
        initView()
        // Built in code, nothing is inflated from XML, so onFinishInflate is not called for it.
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout's children straight into this
        // ConstraintLayout, which lets findViewById in onFinishInflate find them.
        View.inflate(context, R.layout.pushsdk_layout_web_error, this)
    }

    /**
     * The lateinit fields are set only here, so renderError must not run before this. The
     * one-argument constructor calls it itself.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewErrorTitle = findViewById(R.id.web_error_title)
        viewErrorHint = findViewById(R.id.web_error_hint)
        buttonReload = findViewById(R.id.web_button_reload)
        // The listener is read when the click happens, not when it is wired, so a listener set
        // after inflation still gets the tap.
        buttonReload.setOnClickListener { webViewStateListener?.onRefresh(this) }
        setBackgroundColor(ContextCompat.getColor(context, R.color.web_informer_background))
    }

    fun renderError(error: BrowserState.Error) {
        Logging.e("WebErrorView.showError ${error::class.simpleName}")
        // Service and Timeout share one pair of texts. Any state other than these three leaves the
        // texts from an earlier call or from the layout unchanged, but the view is still shown.
        if (error == BrowserState.Error.Service || error == BrowserState.Error.Timeout) {
            viewErrorTitle.text = context.resources.getString(R.string.web_error_service_title)
            viewErrorHint.text = context.resources.getString(R.string.web_error_service_hint)
        } else if (error == BrowserState.Error.Network) {
            viewErrorTitle.text = context.resources.getString(R.string.web_error_network_title)
            viewErrorHint.text = context.resources.getString(R.string.web_error_network_hint)
        }
        show()
    }
}
