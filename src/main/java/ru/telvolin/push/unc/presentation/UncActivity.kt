package ru.telvolin.push.unc.presentation

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import ru.telvolin.push.databinding.PushsdkActivityUncBinding
import ru.telvolin.push.presentation.browser.SdkWebView

/**
 * Opens the link of a UNC push, which PushIntentHandler hands over as the intent's data, in a web
 * view that fills the screen.
 */
@Keep
class UncActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PushsdkActivityUncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val webView = SdkWebView(this)
        binding.rootLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        intent.data?.let { webView.loadUrl(it.toString()) }
    }
}
