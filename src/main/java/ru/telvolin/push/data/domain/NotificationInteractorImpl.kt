/*
 * Turns an incoming push Bundle into a ParsedPush with its images loaded, and reports delivered or
 * opened status for a push. parsePush builds the model first, then fills its bitmap, icon and,
 * when enabled, a video thumbnail in place. Both status methods go through sendCallback, which
 * builds an AppCallback from app info and the SDK uid. PushSdk.useRemoteWorker then picks how that
 * callback is sent.
 */
package ru.telvolin.push.data.domain

import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import ru.telvolin.components.domain.model.Command
import ru.telvolin.push.data.model.ParsedPush
import ru.telvolin.push.data.model.PushStatus
import ru.telvolin.push.data.network.callback.AppCallback
import ru.telvolin.push.repository.AppInfoUseCase
import ru.telvolin.push.repository.LoadImageUseCase
import ru.telvolin.push.repository.PushCallbackUseCase
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.extensions.getCommand
import ru.telvolin.push.player.utils.FrameCatcher

@Keep
internal class NotificationInteractorImpl(
    private val pushCallbackUseCase: PushCallbackUseCase,
    private val uidRepository: UidRepository,
    private val loadImageUseCase: LoadImageUseCase,
    private val appInfoUseCase: AppInfoUseCase
) : NotificationInteractor {

    // Video thumbnail extraction, disabled by default
    private var useThumbnail = false

    override fun extractCommand(actionIntent: Intent): Command? {
        return actionIntent.getCommand()
    }

    override suspend fun parsePush(pushData: Bundle): ParsedPush {
        Logging.d("$TAG.parseBundle")

        // An empty bundle never reaches ParsedPush.createFrom and yields the shared Invalid
        // object.
        if (pushData.isEmpty) {
            return ParsedPush.Invalid
        }

        return ParsedPush.createFrom(pushData).apply {
            if (imageUrl.isNotEmpty() && iconUrl.isNotEmpty()) {
                // With both URLs present, the two downloads run in parallel. supervisorScope keeps
                // one failed download from cancelling the other. runCatching turns a failed await
                // into a null bitmap or icon, so the push still parses.
                supervisorScope {
                    val image = async {
                        loadImageUseCase.loadBitmap(imageUrl)
                    }
                    val icon = async {
                        loadImageUseCase.loadBitmap(iconUrl)
                    }
                    bitmap = kotlin.runCatching { image.await() }.getOrNull()
                    this@apply.icon = kotlin.runCatching { icon.await() }.getOrNull()
                }
            } else if (imageUrl.isNotEmpty()) {
                bitmap = loadImageUseCase.loadBitmap(imageUrl)
            } else if (iconUrl.isNotEmpty()) {
                icon = loadImageUseCase.loadBitmap(iconUrl)
            }
            if (useThumbnail) {
                if (this is ParsedPush.Video) {
                    // The frame is taken on the main dispatcher, and the result is written to the
                    // Video push's thumbnail.
                    withContext(Dispatchers.Main) {
                        val thumbnail = FrameCatcher.catchFrame(pushType.videoUri)
                        this@apply.thumbnail = thumbnail
                    }
                }
            }
        }
    }

    override suspend fun sendCallbackPushDelivered(clientAppName: String, informId: String) {
        Logging.d("$TAG.sendCallbackPushDelivered")
        sendCallback(clientAppName, informId, PushStatus.delivered)
    }

    override suspend fun sendCallbackPushOpened(clientAppName: String, informId: String) {
        Logging.d("$TAG.sendCallbackPushOpened")
        sendCallback(clientAppName, informId, PushStatus.open)
    }

    /**
     * The global PushSdk flag is read on each call, so changing it affects later callbacks without
     * recreating this object.
     */
    private suspend fun sendCallback(clientAppName: String, informId: String, status: PushStatus) {
        val appCallback = createAppCallback(clientAppName, informId, status)
        if (PushSdk.useRemoteWorker) {
            pushCallbackUseCase.sendPushCallbackWithRemoteWorker(appCallback)
        } else {
            pushCallbackUseCase.sendPushCallBack(appCallback)
        }
    }

    /**
     * The app version, SDK version and OS version all come from the same appInfo, and appUID is
     * the SDK uid rather than anything from the push itself.
     */
    private fun createAppCallback(clientAppName: String, informId: String, pushStatus: PushStatus): AppCallback {
        val appVersion = appInfoUseCase.appInfo.appVersion
        val sdkUid = uidRepository.sdkUid.uid

        return AppCallback(
            informId = informId,
            status = pushStatus,
            app = clientAppName,
            appVersion = appVersion,
            appUID = sdkUid,
            sdkVersion = appInfoUseCase.appInfo.sdkVersion,
            osVersion = appInfoUseCase.appInfo.osVersion
        )
    }

    companion object {
        private const val TAG = "NotificationInteractor"
    }
}
