/*
 * Checks that tapping a UNC push opens UncActivity and that the activity loads the push's link.
 * PushIntentHandlerImpl builds the tap intent from a ParsedPush.Unc whose link type names
 * UncActivity. Robolectric starts the activity with that intent, and the shadow WebView reports
 * the last URL it was asked to load.
 */
package ru.telvolin.push.unc.presentation

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.domain.model.UriType
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.presentation.notification.Pushes.context
import ru.telvolin.push.presentation.notification.handler.PushIntentHandlerImpl

@RunWith(RobolectricTestRunner::class)
class UncActivityTest {

    @Test
    fun `a UNC push's tap opens UncActivity, which shows its link`() {
        val link = "https://messages.example.com/messages/1"
        val push = ParsedPush.Unc(Bundle().apply { putString("url", link) },
            PushType.Unc(UriType.UncLink(link, UncActivity::class.java.name)))

        val tap = PushIntentHandlerImpl().createOnNotificationTapIntent(context, push)!!
        val activity = Robolectric.buildActivity(UncActivity::class.java, tap).setup().get()

        // The WebView is expected to be the first child of the content view's first child. A
        // different nesting in the layout would make these casts fail.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val webView = root.getChildAt(0) as WebView
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }
}
