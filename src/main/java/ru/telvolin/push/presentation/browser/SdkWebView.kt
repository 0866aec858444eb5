/*
 * WebView subclass with XML-inflatable constructors, kept by @Keep from shrinking.
 */
package ru.telvolin.push.presentation.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import androidx.annotation.Keep

@Keep
class SdkWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
