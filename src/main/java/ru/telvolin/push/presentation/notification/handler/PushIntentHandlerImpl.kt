/*
 * Builds the Intents started when a user taps a push notification, taps or stops a video push, or
 * needs a dial, store or launcher screen. createOnNotificationTapIntent picks a builder by the
 * push's UriType, then copies the push bundle onto the result, with push info added and the
 * message-type key removed. Several builders return a RelayActivity intent that carries the real
 * target under Intent.EXTRA_INTENT instead of the target itself. Builders that can throw catch the
 * failure, log it and return null, so callers must handle a null Intent.
 */
package ru.telvolin.push.presentation.notification.handler

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.UriType
import ru.telvolin.components.nspk.presentation.NspkActivity
import ru.telvolin.components.utils.extentions.resolveAllActivities
import ru.telvolin.push.data.model.Contact
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.di.NspkInjector
import ru.telvolin.push.player.SdkPlayerActivity
import ru.telvolin.push.presentation.browser.SdkWebActivity
import ru.telvolin.push.presentation.relay.RelayActivity
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.launcherActivityClassName
import ru.telvolin.push.utils.extensions.putPushInfo

@Keep
@Suppress("TooManyFunctions")
internal class PushIntentHandlerImpl : PushIntentHandler {

    override fun createOnNotificationTapIntent(context: Context, push: ParsedPush): Intent? {
        Logging.d("${TAG}.createOnNotificationTapIntent for ${push::class.simpleName}")
        // This changes the push's own bundle in place, so the message-type key is gone both from
        // the extras copied below and for any later reader of push.bundle.
        push.bundle.remove("KEY_MESSAGE_TYPE")

        push.bundle.putPushInfo(push.asPushInfo())

        // The when covers every UriType subclass. PaymentLink ignores any uri and always opens
        // NspkActivity.
        val intent = when (val uriType = push.pushType.uriType) {
            is UriType.UncLink -> createUncActivityIntent(context, uriType)
            is UriType.DeepLink -> createDeepLinkIntent(context, uriType)
            is UriType.WebLink -> createBrowserIntent(context, uriType, push.bundle)
            is UriType.RawLink -> createRelayedLauncherActivityIntent(context, uriType)
            is UriType.PaymentLink -> createNspkLinkIntent(context)
        }
        // For relayed types the extras land on the outer RelayActivity intent. A WebLink also gets
        // the same bundle on its inner browser intent.
        intent?.putExtras(push.bundle)

        return intent
    }

    override fun createOnVideoPushTapIntent(
        context: Context,
        push: ParsedPush.Video,
        intent: Intent?,
        intentAction: String,
    ): Intent {
        push.bundle.putPushInfo(push.asPushInfo())
        // A caller-supplied intent is reused as is, and intentAction is then ignored. Only without
        // one is SdkPlayerActivity targeted with that action.
        val theIntent = intent ?: Intent(context, SdkPlayerActivity::class.java).apply {
            action = intentAction
        }
        theIntent.putExtras(push.bundle)

        return theIntent
    }

    /**
     * Any exception thrown inside yields null. Unlike the tap path, PaymentLink and UncLink give
     * no intent here.
     */
    override fun createOnVideoStopIntent(context: Context, uriType: UriType, bundle: Bundle?): Intent? =
        runCatching {
            bundle?.remove("KEY_MESSAGE_TYPE")

            val intent = when (uriType) {
                is UriType.DeepLink -> createDeepLinkIntent(context, uriType)
                is UriType.WebLink -> createBrowserIntent(context, uriType, bundle)
                is UriType.RawLink -> createRelayedLauncherActivityIntent(context, uriType)
                is UriType.PaymentLink,
                is UriType.UncLink,
                -> null
            }

            if (intent != null) {
                bundle?.let { intent.putExtras(it) }
            }
            intent
        }.getOrNull()

    override fun createPhoneAppLauncherIntent(
        relayRequestCode: Int,
        context: Context,
        contact: Contact,
    ): Intent =
        Intent(Intent.ACTION_DIAL).apply {
            // The phone number goes into the tel: URI as is, with no encoding.
            data = Uri.parse("tel:${contact.phone.number}")
        }.let { dialIntent ->
            RelayActivity.phoneAppLauncher(context, relayRequestCode).apply {
                // Wrap the intent
                putExtra(Intent.EXTRA_INTENT, dialIntent)
            }
        }

    override fun createPlayMarketIntent(context: Context, packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).run {
            resolveAllActivities(context).forEach {
                if (it.activityInfo.applicationInfo.packageName == "com.android.vending") {
                    val activity = ComponentName(
                        it.activityInfo.applicationInfo.packageName,
                        it.activityInfo.name,
                    )
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    component = activity
                    return this
                }
            }
            return Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName"),
            )
        }

    /**
     * The result is null when no launcher class name is known or when building the intent throws.
     */
    override fun createLauncherActivityIntent(context: Context): Intent? =
        context.launcherActivityClassName?.let { className ->
            runCatching {
                Logging.d("${TAG}.createLauncherActivityIntent")
                Intent().apply {
                    setClassName(context, className)
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    action = Intent.ACTION_MAIN
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            }.onFailure { Logging.e(Throwable("Can't start activity $className")) }.getOrNull()
        }

    private fun createBrowserIntent(context: Context, uriType: UriType.WebLink, bundle: Bundle?): Intent =
        Intent().apply {
            Logging.d("${TAG}.createBrowserIntent")
            // The component is built from the host app's package, so SdkWebActivity is resolved
            // inside this app and not in an external browser.
            component = ComponentName(context.packageName, SdkWebActivity::class.java.name)
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.parse(uriType.uri)

            // The bundle goes on the inner browser intent so SdkWebActivity receives it after
            // RelayActivity unwraps EXTRA_INTENT.
            if (bundle != null) {
                putExtras(bundle)
            }
        }.let { browserIntent ->
            RelayActivity.webLauncher(context).apply {
                // Wrap the intent
                putExtra(Intent.EXTRA_INTENT, browserIntent)
            }
        }

    private fun createUncActivityIntent(
        context: Context,
        uriType: UriType.UncLink,
    ): Intent? =
        uriType.activityClassName?.let { className ->
            runCatching {
                Intent().apply {
                    component = ComponentName(context.packageName, className)
                    action = Intent.ACTION_MAIN
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = Uri.parse(uriType.uri)
                }
            }.onFailure { Logging.e(Throwable("Can't start activity $className")) }.getOrNull()
        }

    private fun createDeepLinkIntent(context: Context, uriType: UriType.DeepLink): Intent? =
        runCatching {
            Logging.d("${TAG}.createDeepLinkIntent")
            // If there is activityClassName - resolve it
            if (uriType.activityClassName.isNotEmpty()) {
                Intent().apply {
                    component = ComponentName(uriType.packageName, uriType.activityClassName)
                    action = Intent.ACTION_VIEW
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    data = Uri.parse(uriType.uri)
                }
            } else {
                // if there is not activityClassName then open play market with packageName
                createPlayMarketIntent(context, uriType.packageName)
            }
        }.mapCatching { RelayActivity.deeplinkLauncher(context, it) }.onFailure {
            // Only the failure's message is logged, not its original stack trace.
            Logging.e(Throwable(it.message))
        }.getOrNull()

    private fun createRelayedLauncherActivityIntent(context: Context, uriType: UriType.RawLink): Intent? =
        uriType.launcherActivityClassName?.let { className ->
            runCatching {
                Logging.d("${TAG}.createRelayedLauncherActivityIntent")
                Intent().apply {
                    setClassName(context, className)
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    action = Intent.ACTION_MAIN
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // Unlike createLauncherActivityIntent, this intent carries the raw uri as data
                    // and is wrapped for RelayActivity.
                    data = Uri.parse(uriType.uri)
                }.run {
                    RelayActivity.deeplinkLauncher(context, this)
                }
            }.onFailure { Logging.e(Throwable("Can't start activity $className")) }.getOrNull()
        }

    private fun createNspkLinkIntent(context: Context) =
        Intent(context, NspkActivity::class.java).apply {
            // NspkActivity receives the injector name through this extra.
            putExtra("key_injector_name", NspkInjector.INJECTOR_NAME)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

    @Suppress("PrivatePropertyName")
    companion object {
        private const val TAG = "PushIntentHandler"
    }
}
