/*
 * Checks the resources and manifest entries the SDK relies on at runtime against a themed
 * Robolectric context. Each listed view binding is loaded by name and inflated through reflection,
 * and the components layouts are inflated and searched for the IDs their code uses. The
 * notification layouts are applied as RemoteViews, and each activity, receiver and service is
 * looked up in the package manager.
 */
package ru.telvolin.push

import android.content.ComponentName
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RemoteViews
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.components.R as ComponentsR

/** The resources and the manifest: every layout the code inflates is whole, every component resolves. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /**
     * Material widgets throw on inflation outside a MaterialComponents theme, so every inflation
     * here goes through this wrapper.
     */
    private val context = ContextThemeWrapper(TestHost.context, com.google.android.material.R.style.Theme_MaterialComponents_Light)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun `each binding inflates its layout and finds its views`() {
        // Binding classes are named as strings and loaded by reflection, so a renamed or removed
        // layout fails here with its name rather than at compile time.
        val bindings = listOf(
            "PushsdkActivityAlertBinding", "PushsdkActivityPlayerBinding", "PushsdkActivityUncBinding",
            "PushsdkFragmentRoamingNotifyBinding", "PushsdkLayoutContainerBinding",
            "PushsdkLayoutMediaControllerLandscapeBinding", "PushsdkLayoutMediaControllerPortraitBinding",
            "PushsdkLayoutMediaErrorBinding", "PushsdkLayoutNspkCollapsedBinding", "PushsdkLayoutNspkExpandedBinding",
            "PushsdkLayoutNspkHeadsUpBinding", "PushsdkLayoutPaymentCollapsedBinding", "PushsdkLayoutPaymentExpandedBinding",
            "PushsdkLayoutPaymentHeadsUpBinding", "PushsdkLayoutPlayerBannerBinding", "PushsdkLayoutToolbarBinding",
            "PushsdkLayoutToolbarToastBinding", "PushsdkLayoutWebActivityBinding", "PushsdkLayoutWebErrorBinding",
            "PushsdkLayoutWebViewContainerBinding",
        )
        bindings.map { Class.forName("ru.telvolin.push.databinding.$it") }.forEach { binding ->
            // a <merge> layout's binding takes the parent it attaches to; bind() throws on a missing view
            val attaching = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 2 }
            // Both inflate methods are static, hence the null receiver.
            val inflated = attaching?.invoke(null, inflater, FrameLayout(context))
                ?: binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            assertNotNull(binding.simpleName, inflated)
        }
    }

    @Test
    fun `the components layouts hold the views their code looks up, and notification layouts are RemoteViews`() {
        mapOf(
            ComponentsR.layout.comp_activity_nspk to listOf(ComponentsR.id.nspk_container_dialog, ComponentsR.id.nspk_dialog_button),
            ComponentsR.layout.comp_layout_bank_item to listOf(ComponentsR.id.icon_image_view, ComponentsR.id.name_text_view),
            ComponentsR.layout.comp_layout_bank_header to listOf(ComponentsR.id.bank_header_title),
            ComponentsR.layout.comp_fragment_nspk to listOf(ComponentsR.id.recycler_view_banks, ComponentsR.id.progress_bar, ComponentsR.id.view_translucent),
            ComponentsR.layout.layout_sdk_progress_bar to emptyList(),
        ).forEach { (layout, ids) ->
            val view = inflater.inflate(layout, FrameLayout(context), false)
            // The message is the ID's entry name, so a failure says which view is missing.
            ids.forEach { assertNotNull(context.resources.getResourceEntryName(it), view.findViewById(it)) }
        }
        // RemoteViews.apply inflates under the restrictions notifications impose, so a layout
        // using a view class RemoteViews does not allow fails here.
        listOf(
            R.layout.pushsdk_layout_nspk_collapsed, R.layout.pushsdk_layout_nspk_expanded, R.layout.pushsdk_layout_nspk_heads_up,
            R.layout.pushsdk_layout_payment_collapsed, R.layout.pushsdk_layout_payment_expanded, R.layout.pushsdk_layout_payment_heads_up,
        ).forEach { assertNotNull(RemoteViews(context.packageName, it).apply(context, FrameLayout(context))) }
    }

    @Test
    fun `the manifest's components resolve`() {
        val pm = context.packageManager
        // An explicit component resolves only if the manifest declares that activity.
        listOf(
            "ru.telvolin.push.presentation.browser.SdkWebActivity", "ru.telvolin.push.presentation.relay.RelayActivity",
            "ru.telvolin.push.presentation.alert.AlertActivity", "ru.telvolin.push.player.SdkPlayerActivity",
            "ru.telvolin.components.nspk.presentation.NspkActivity", "ru.telvolin.push.unc.presentation.UncActivity",
        ).forEach { assertNotNull(it, pm.resolveActivity(Intent().setComponent(ComponentName(context, it)), 0)) }
        // Receivers are looked up by action or by class, each limited to this package by
        // setPackage so that another app's receiver cannot satisfy the check.
        listOf(Intent(Intent.ACTION_BOOT_COMPLETED), Intent("ru.telvolin.push.sdk.ACTION_DELETE_NOTIFICATION"),
            Intent().setClassName(context, "ru.telvolin.push.repeater.domain.receivers.AlarmSignalReceiver"))
            .forEach { assertNotNull(it.toString(), pm.queryBroadcastReceivers(it.setPackage(context.packageName), 0).firstOrNull()) }
        // Services are checked the same way, by action and by class name.
        listOf(Intent("ru.telvolin.push.MESSAGING_EVENT"),
            Intent().setClassName(context, "ru.telvolin.push.data.domain.workers.PushSdkRemoteWorkerService"))
            .forEach { assertNotNull(it.toString(), pm.resolveService(it.setPackage(context.packageName), 0)) }
    }
}
