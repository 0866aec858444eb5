/*
 * Keeps one TokensBundle of push tokens in preferences under "key_tokens" and syncs it with the
 * server, either in-process through OneShotWorker and TokensBundleApi or by handing a JSON copy to
 * a WorkManager TokensWorker. Every read and write of the key runs under the shared lock and tries
 * the typed preference accessor first, falling back to JSON storage on TypeNotSupportedException.
 * An upload needs both idToken and the platform's token; after a successful in-process upload, the
 * stored bundle is merged with the sent one and its tokens are flagged as uploaded. Deletion
 * clears idToken locally before anything is sent.
 */
package ru.telvolin.push.repository.token

import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.WorkManager
import com.google.gson.Gson
import ru.telvolin.push.data.domain.workers.TokensWorker
import ru.telvolin.push.data.domain.workers.WorkerHelper
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.data.network.api.TokensBundleApi
import ru.telvolin.push.data.network.token.DeleteTokenRequest
import ru.telvolin.push.data.network.token.TokenSaveRequest
import ru.telvolin.push.repository.AppInfoUseCase
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.push.utils.OneShotWorker
import ru.telvolin.push.utils.PreferencesHelper
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set

@Keep
internal class TokensRepositoryImpl(
    private val preferencesHelper: PreferencesHelper,
    private val tokensBundleApi: TokensBundleApi,
    private val worker: OneShotWorker,
    private val appInfoUseCase: AppInfoUseCase,
    private val workManager: WorkManager,
    private val uidRepository: UidRepository
) : TokensRepository {

    companion object {
        /**
         * Lives in the companion, so one monitor is shared by every instance in the process and
         * serialises get, put, clear and the post-upload merge.
         */
        private val lock = Any()

        private const val TAG = "TokensRepository"
    }

    // Takes the tokens of [bundle], marked as uploaded, and falls back to those of [existed]
    private fun update(existed: TokensBundle?, bundle: TokensBundle): TokensBundle {
        // Every token supplied by the bundle is flagged isUploaded; a null token in the bundle
        // never overwrites a stored one.
        val fcm = bundle.fcmToken?.copy(isUploaded = true)
        val mps = bundle.mpsToken?.copy(isUploaded = true)
        val hms = bundle.hmsToken?.copy(isUploaded = true)
        val id = bundle.idToken?.copy(isUploaded = true)

        return existed?.copy(
            fcmToken = fcm ?: existed.fcmToken,
            idToken = id ?: existed.idToken,
            mpsToken = mps ?: existed.mpsToken,
            hmsToken = hms ?: existed.hmsToken,
            clientAppName = bundle.clientAppName
        ) ?: bundle.copy(
            fcmToken = fcm,
            idToken = id,
            mpsToken = mps,
            hmsToken = hms
        )
    }

    private suspend fun uploadTokensBundle(bundle: TokensBundle, platform: Platform) {
        // The request is built before enqueueing, so the worker sends the tokens as they were now;
        // if no request can be built, nothing is queued.
        val request = TokenSaveRequest.fromTokensBundle(
            bundle = bundle,
            platform = platform,
            data = uidRepository.installationData
        ) ?: return

        PushSdk.log("TokenRepository.uploadTokensBundle started for ${platform.name} platform")

        val tag = TokenSaveRequest::class.simpleName

        // The names passed are a per-platform upload name plus the shared "tag_tokens" tag, also
        // used by deletion.
        worker.enqueue(arrayOf("${TAG}_upload_for_${platform.name}", "tag_tokens")) {
            val response = tokensBundleApi.requestSaveToken(request)

            if (response.isSuccessful) {
                // Holding the lock across read, merge and write stops a concurrent put or clear
                // from landing between them.
                synchronized(lock) {
                    val stored = try {
                        preferencesHelper.preferences.getOrNull("key_tokens", TokensBundle::class)
                    } catch (e: TypeNotSupportedException) {
                        preferencesHelper.getFromJson("key_tokens", TokensBundle::class)
                    } as TokensBundle?
                    stored?.let { update(it, bundle) }?.run {
                        try {
                            preferencesHelper.preferences.set("key_tokens", this)
                        } catch (e: TypeNotSupportedException) {
                            preferencesHelper.put("key_tokens", this, TokensBundle::class)
                        }
                        PushSdk.log("%s was completed successfully".format(tag))
                    }
                }
            } else {
                val code = response.code()
                // The HTTP code is looked up in TokenSaveRequest.errors; codes missing from that
                // map get the generic text.
                val report = TokenSaveRequest.errors[code] ?: "Unknown error occurred"
                PushSdk.err("%s was finished with error: code %d, report: '%s'".format(tag, code, report))
            }
        }
    }

    private fun uploadTokensBundleWithRemoteWorker(bundle: TokensBundle, platform: Platform) {
        when (platform) {
            // Same precondition as uploadTokens: idToken and the platform token must both be
            // present, otherwise nothing is queued.
            Platform.FCM -> if (bundle.idToken == null || bundle.fcmToken == null) return
            Platform.MPS -> if (bundle.idToken == null || bundle.mpsToken == null) return
            Platform.HMS -> if (bundle.idToken == null || bundle.hmsToken == null) return
        }

        // The worker gets the whole bundle as Gson JSON, the platform name and the "Upload"
        // action, addressed by the app's package name.
        workManager.enqueue(
            WorkerHelper.buildOneTimeWorkRemoteWorkRequest(
                appInfoUseCase.appInfo.packageName,
                Data.Builder()
                    .putString("worker_tokens", Gson().toJson(bundle))
                    .putString("worker_platform", platform.name)
                    .putString("worker_action", "Upload")
                    .build(),
                TokensWorker::class.java
            )
        )
    }

    override fun clear() {
        synchronized(lock) {
            // Only the stored key is removed; uploads already queued then find no bundle and skip
            // their merge.
            preferencesHelper.remove("key_tokens")
        }
    }

    override suspend fun deleteToken(clientAppName: String) {
        Logging.d("$TAG.deleteToken")

        val bundle = get() ?: return

        // Only idToken is dropped; other tokens stay stored. The local write happens before the
        // request is built or sent, so the id is gone locally even if the request is never built
        // or the server call fails.
        val bundleToDelete = if (bundle.idToken != null) {
            put(bundle.copy(idToken = null))
            bundle.copy(idToken = null, clientAppName = clientAppName)
        } else {
            return
        }

        // The sent copy carries the given clientAppName; if no request can be built, nothing is
        // queued.
        DeleteTokenRequest.fromTokenBundle(bundleToDelete, uidRepository.installationData )?.let { request ->
            val tag = DeleteTokenRequest::class.simpleName

            worker.enqueue(arrayOf("${TAG}_delete", "tag_tokens")) {
                val response = tokensBundleApi.requestDeleteToken(request)

                if (response.isSuccessful) {
                    PushSdk.log("%s was completed successfully".format(tag))
                } else {
                    // Unlike the upload path, the report here is the response body's toString, not
                    // a lookup by code.
                    PushSdk.err(
                        "%s was finished with error: code %d, report: '%s'".format(
                            tag, response.code(), response.body()?.toString()
                        )
                    )
                }
            }
        }
    }

    override fun deleteTokenWithRemoteWorker(clientAppName: String) {
        Logging.d("$TAG.deleteTokenWithRemoteWorker")

        val bundle = get() ?: return
        // Same local removal of idToken as deleteToken, then the work is handed to WorkManager.
        val bundleToDelete = if (bundle.idToken != null) {
            put(bundle.copy(idToken = null))
            bundle.copy(idToken = null, clientAppName = clientAppName)
        } else {
            return
        }

        // The delete payload has the "Delete" action and no platform key.
        workManager.enqueue(
            WorkerHelper.buildOneTimeWorkRemoteWorkRequest(
                appInfoUseCase.appInfo.packageName,
                Data.Builder()
                    .putString("worker_tokens", Gson().toJson(bundleToDelete))
                    .putString("worker_action", "Delete")
                    .build(),
                TokensWorker::class.java
            )
        )
    }

    override fun get(): TokensBundle? {
        synchronized(lock) {
            // Nullable result: null is returned when no bundle is available.
            return try {
                preferencesHelper.preferences.getOrNull("key_tokens", TokensBundle::class)
            } catch (e: TypeNotSupportedException) {
                preferencesHelper.getFromJson("key_tokens", TokensBundle::class)
            } as TokensBundle?
        }
    }

    override fun put(tokensBundle: TokensBundle) {
        synchronized(lock) {
            try {
                preferencesHelper.preferences.set("key_tokens", tokensBundle)
            } catch (e: TypeNotSupportedException) {
                preferencesHelper.put("key_tokens", tokensBundle, TokensBundle::class)
            }
        }
    }

    override suspend fun uploadTokens(clientAppName: String, platform: Platform) {
        Logging.d("$TAG.uploadTokens platform:${platform.name}")

        // clientAppName is set only on this copy; it reaches storage when a successful upload
        // merges the bundle back.
        val bundle = this.get()?.copy(clientAppName = clientAppName) ?: return

        // If idToken or the platform's token is missing, the call returns without uploading or
        // logging.
        when (platform) {
            Platform.FCM -> {
                if (bundle.idToken != null && bundle.fcmToken != null) uploadTokensBundle(bundle, platform)
            }
            Platform.MPS -> {
                if (bundle.idToken != null && bundle.mpsToken != null) uploadTokensBundle(bundle, platform)
            }
            Platform.HMS -> {
                if (bundle.idToken != null && bundle.hmsToken != null) uploadTokensBundle(bundle, platform)
            }
        }
    }

    override fun uploadTokensWithRemoteWorker(clientAppName: String, platform: Platform) {
        val bundle = this.get()?.copy(clientAppName = clientAppName) ?: return

        when (platform) {
            Platform.FCM -> uploadTokensBundleWithRemoteWorker(bundle, platform)
            // MPS and HMS are only logged; only FCM is queued for the remote worker.
            Platform.MPS, Platform.HMS -> Logging.d("Platform ${platform.name} is temporarily disabled")
        }
    }
}
