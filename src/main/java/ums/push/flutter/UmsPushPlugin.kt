/*
 * Bridges the Flutter method channel "ums_push_android" to a PushSdk instance. Dart calls arrive
 * in onMethodCall, are forwarded to the SDK, and get a success or error reply. The plugin is also
 * the TokenProvider for the SDK client: it holds the access, id and FCM tokens that the channel
 * calls set. initializeSdk must run before any call that uses pushSdk. Until then the lateinit
 * access throws, and the wrapped branches turn that into a channel error.
 */
package ums.push.flutter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import ru.telvolin.push.sdk.PushSdk
import ums.push.flutter.UmsPushSdkClient.TokenProvider
import ums.push.flutter.UmsPushSdkClient.TokenProvider.TokenType

/** UmsPushPlugin */
@Keep
class UmsPushPlugin : FlutterPlugin, MethodCallHandler, TokenProvider {
    private lateinit var channel: MethodChannel
    /**
     * Created only by the first successful initializeSdk. Later calls keep this instance, so a new
     * appName or icon setting has no effect.
     */
    private lateinit var pushSdk: PushSdk

    private lateinit var applicationContext: Context

    /**
     * The access and id tokens are set together by onUserLogin and cleared on logout or detach,
     * while fcmToken is only ever replaced by onNewFirebaseToken.
     */
    private var accessToken: String? = null
    private var idToken: String? = null
    private var fcmToken: String? = null

    // Map keys are always String
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.toBundle(): Bundle {
        // Each entry becomes a key-value pair, and bundleOf chooses the Bundle put method from the
        // runtime type of the value.
        return bundleOf(*this.toList().toTypedArray())
    }

    /**
     * Returns whatever is currently stored, or null if that token was never set or has been
     * cleared.
     */
    override fun getToken(type: TokenType): String? {
        return when (type) {
            TokenType.Access -> accessToken
            TokenType.Id -> idToken
            TokenType.Fcm -> fcmToken
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        UmsPushLogger.debug("UmsPushPlugin.onAttachedToEngine")
        applicationContext = flutterPluginBinding.applicationContext
        // The channel name must match the name the Dart side uses, or no calls arrive.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ums_push_android")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        UmsPushLogger.debug("UmsPushPlugin.onDetachedFromEngine")
        accessToken = null
        idToken = null
        // Only the handler is removed. pushSdk and fcmToken survive, so re-attaching keeps using
        // the existing SDK.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "onMessageReceived" -> {
                runCatching {
                    UmsPushLogger.debug("UmsPushPlugin.onMethodCall onMessageReceived")
                    // argument returns null when the key is absent, and a missing bundle makes the
                    // reply false rather than an error.
                    val bundle = call.argument<Map<String, String>?>("bundle")
                    val isHandled = when {
                        bundle != null -> {
                            val hideNotification = call.argument<Boolean>("hideNotification") ?: false
                            val newBundle = bundle.toBundle().apply {
                                // The hide flag is carried inside the same extras as the message
                                // data, under hidden_notification.
                                putBoolean("hidden_notification", hideNotification)
                            }
                            pushSdk.onMessageReceived(Intent().apply {
                                putExtras(newBundle)
                            })
                        }

                        else -> false
                    }
                    UmsPushLogger.debug("UmsPushPlugin.onMethodCall onMessageReceived, isHandled=" + isHandled)
                    // Dart receives the SDK's own return value, which says whether the SDK handled
                    // the message.
                    result.success(isHandled)
                }.onFailure {
                    // The message of a Throwable may be null, and toString then logs the text
                    // "null".
                    UmsPushLogger.error(it.message.toString())
                    result.error("UmsPushPluginError", "onMessageReceived", it.message)
                }
            }

            "onNewFirebaseToken" -> {
                runCatching {
                    UmsPushLogger.debug("UmsPushPlugin.onMethodCall onNewFirebaseToken")
                    // An absent fcmToken still overwrites the stored one, the SDK is not called,
                    // and Dart receives false.
                    fcmToken = call.argument<String>("fcmToken")
                    fcmToken?.let {
                        pushSdk.onNewFirebaseToken(it)
                    }
                    result.success(fcmToken != null)
                }.onFailure {
                    UmsPushLogger.error(it.message.toString())
                    result.error("UmsPushPluginError", "onNewFirebaseToken", it.message)
                }
            }

            "onUserLogin" -> {
                runCatching {
                    UmsPushLogger.debug("UmsPushPlugin.onMethodCall onUserLogin")
                    // Both tokens are replaced even when absent. Only the id token is passed to
                    // the SDK, and it alone decides the reply.
                    accessToken = call.argument<String>("accessToken")
                    idToken = call.argument<String>("idToken")
                    idToken?.let {
                        pushSdk.onUserLogin(it)
                    }
                    result.success(idToken != null)
                }.onFailure {
                    UmsPushLogger.error(it.message.toString())
                    result.error("UmsPushPluginError", "onUserLogin", it.message)
                }
            }

            "onUserLogout" -> {
                UmsPushLogger.debug("UmsPushPlugin.onMethodCall onUserLogout")
                // The tokens are cleared before the SDK is told, so any token lookup the client
                // makes from here on gets the error callback.
                accessToken = null
                idToken = null
                pushSdk.onUserLogout()
                result.success(true)
            }

            "initializeSdk" -> {
                runCatching {
                    // Repeated calls skip creation and still report success.
                    if (!this::pushSdk.isInitialized) {
                        val appName = call.argument<String?>("appName") ?: "NO_NAME"
                        // Opaque ARGB colors exceed Int.MAX_VALUE, so the codec delivers them as
                        // Long, and the others as Integer. toInt() keeps the low 32 bits:
                        // 0xFF2196F3 (4280391411) becomes -14575885.
                        val iconColor = call.argument<Number?>("androidNotificationIconColor")?.toInt()
                        val resourceName = call.argument<String?>("androidNotificationIconDrawable")
                        val iconId = when {
                            resourceName != null -> {
                                applicationContext.resources.getIdentifier(resourceName, "drawable", applicationContext.packageName)
                            }
                            else -> null
                        }
                        UmsPushLogger.debug("UmsPushPlugin.onMethodCall initializeSdk, appName=" + appName)
                        // The plugin passes itself as the TokenProvider, so the client reads the
                        // tokens held in this class.
                        pushSdk = PushSdk.create(
                            UmsPushSdkClient(appName, applicationContext, iconColor, iconId, this)
                        )
                    }
                    result.success(true)
                }.onFailure {
                    UmsPushLogger.error(it.message.toString())
                    result.error("UmsPushPluginError", "initializeSdk", it.message)
                }
            }

            "emulatePush" -> {
                UmsPushLogger.debug("UmsPushPlugin.onMethodCall emulatePush")
                runCatching {
                    // withVideo defaults to false when the argument is absent.
                    val withVideo = call.argument<Boolean>("withVideo") ?: false
                    pushSdk.emulatePush(withVideo)
                    result.success(true)
                }.onFailure {
                    UmsPushLogger.error(it.message.toString())
                    result.error("UmsPushPluginError", "emulatePush", it.message)
                }
            }

            else -> {
                // Any method name not listed above is answered with notImplemented.
                result.notImplemented()
            }
        }
    }

    companion object
}
