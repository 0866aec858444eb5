package ru.telvolin.push.data.domain.workers

import android.content.Context
import androidx.annotation.Keep
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteCoroutineWorker
import javax.inject.Inject
import com.google.gson.Gson
import ru.telvolin.push.data.model.CachedToken
import ru.telvolin.push.data.model.Platform
import ru.telvolin.push.data.model.TokensBundle
import ru.telvolin.push.data.network.api.TokensBundleApi
import ru.telvolin.push.data.network.token.DeleteTokenRequest
import ru.telvolin.push.data.network.token.TokenSaveRequest
import ru.telvolin.push.di.SdkInjector
import ru.telvolin.push.repository.uid.UidRepository
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.PreferencesHelper
import ru.telvolin.components.utils.extentions.TypeNotSupportedException
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set
import ru.telvolin.push.utils.extensions.code
import ru.telvolin.push.utils.extensions.error
import ru.telvolin.push.utils.extensions.isSuccess

/**
 * Async worker for uploading tokens to the server
 * See [uploadFcmBundle] for more details
 */
@Keep
class TokensWorker(context: Context, parameters: WorkerParameters) :
    RemoteCoroutineWorker(context, parameters) {

    /**
     * The worker reads these names back from a string with valueOf, so a stored value must match a
     * constant name exactly, including case. Renaming a constant makes queued work that still
     * carries the old name fail.
     */
    @Keep
    enum class Action {
        Upload,
        Delete
    }

    companion object {
        /**
         * Input key for [TokensBundle]
         */
        const val KEY_TOKENS = "worker_tokens"

        /**
         * Input key for [Action] indicates that tokens should be uploaded or deleted
         */
        const val KEY_ACTION = "worker_action"

        /**
         * Input key for [Platform] indicates which field in [TokensBundle] should be uploaded
         */
        const val KEY_PLATFORM = "worker_platform"

        /**
         * This message becomes the exception message when an Upload request has no platform.
         * doRemoteWork then passes it to PushSdk.err.
         */
        private const val ERROR_PLATFORM = "Can't upload tokens without platform name."
        /**
         * LOG_FAILED and LOG_SUCCESS are the words appended to the "was finished" log lines in
         * delete and upload.
         */
        private const val LOG_FAILED = "unsuccessfully"
        private const val LOG_SUCCESS = "successfully"
        private const val TAG = "TokensWorker"
    }

    /**
     * This field and the two below are filled by SdkInjector.inject in doRemoteWork. Reading any
     * of them before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var tokensBundleApi: TokensBundleApi

    @Inject
    internal lateinit var uidRepository: UidRepository

    @Inject
    internal lateinit var preferencesHelper: PreferencesHelper

    /**
     * The work runs inside runCatching, so any exception becomes Result.failure and is never
     * retried. Only a false result from delete or upload leads to Result.retry.
     */
    public override suspend fun doRemoteWork(): Result {
        val tokensWorkerResult = runCatching {
            // runCatching is inline, so this return leaves doRemoteWork directly. A missing key
            // gives failure with no error log.
            val jsonBundle = inputData.getString(KEY_TOKENS) ?: return Result.failure()
            // An unknown action name makes valueOf throw IllegalArgumentException. It is caught
            // below, logged and mapped to failure.
            val action = inputData.getString(KEY_ACTION)?.let { Action.valueOf(it) }
                ?: return Result.failure()

            // Malformed JSON throws here. That happens before injection, so the injected fields
            // are never touched on bad input.
            val tokensBundle = Gson().fromJson(jsonBundle, TokensBundle::class.java)

            // Injection must run before delete or upload, because both read the lateinit fields.
            SdkInjector.inject(this)

            when (action) {
                Action.Upload -> {
                    // Platform.valueOf also throws for unknown names. Like a missing platform,
                    // that ends as a logged failure.
                    val platform = inputData.getString(KEY_PLATFORM)
                        ?: throw IllegalArgumentException(ERROR_PLATFORM)
                    upload(tokensBundle, Platform.valueOf(platform))
                }

                Action.Delete -> delete(tokensBundle)
            }
        }

        // Only exceptions are logged here. A false result is already logged inside delete or the
        // platform upload methods.
        tokensWorkerResult.exceptionOrNull()?.let { error ->
            PushSdk.err(error.message.toString())
        }

        // Mapping examples: a true result gives success. A false result, such as a rejected
        // request or a null request, gives retry. An exception such as a bad action name gives
        // failure.
        return tokensWorkerResult
            .map { isSuccess ->
                if (isSuccess) Result.success() else Result.retry()
            }.getOrElse {
                Result.failure()
            }
    }

    /**
     * Sends a delete request built from the bundle and the installation data, and returns whether
     * the response succeeded. The cached bundle is left unchanged.
     */
    private suspend fun delete(tokensBundle: TokensBundle): Boolean {
        // When no request can be built, nothing is sent and false is returned. doRemoteWork turns
        // that into a retry.
        val request =
            DeleteTokenRequest.fromTokenBundle(tokensBundle, data = uidRepository.installationData)
                ?: return false

        val requestClassName = DeleteTokenRequest::class.simpleName
        val deleteTokenResponse = tokensBundleApi.requestDeleteToken(request)
        // The success flag is read once for the summary log and again for the detailed log and the
        // return value.
        val status = if (deleteTokenResponse.isSuccess) LOG_SUCCESS else LOG_FAILED
        PushSdk.log("TokensWorker.delete was finished $status")
        if (deleteTokenResponse.isSuccess) {
            PushSdk.log("%s was completed successfully".format(requestClassName))
        } else {
            // Unlike the upload paths, the error report here comes from the response's own error
            // body, not from TokenSaveRequest.errors.
            PushSdk.err("%s was finished with error: code %d, report: '%s'".format(
                requestClassName,
                deleteTokenResponse.code,
                deleteTokenResponse.error?.toString()))
        }

        return deleteTokenResponse.isSuccess
    }

    /**
     * The when covers every Platform constant, so adding a platform requires a new branch here.
     * Each branch logs its outcome and returns it unchanged.
     */
    private suspend fun upload(bundle: TokensBundle, platform: Platform): Boolean {
        return when (platform) {
            Platform.FCM -> uploadFcmBundle(bundle).also {
                PushSdk.log("TokensWorker.uploadFcmBundle was finished ${if (it) LOG_SUCCESS else LOG_FAILED}")
            }
            Platform.MPS -> uploadMpsBundle(bundle).also {
                PushSdk.log("TokensWorker.uploadMpsBundle was finished ${if (it) LOG_SUCCESS else LOG_FAILED}")
            }
            Platform.HMS -> uploadHmsBundle(bundle).also {
                PushSdk.log("TokensWorker.uploadHmsBundle was finished ${if (it) LOG_SUCCESS else LOG_FAILED}")
            }
        }
    }

    /**
     * Upload [TokensBundle] with FCM token and install to the server
     * [bundle] can't be null and should have fcm token.
     */
    private suspend fun uploadFcmBundle(bundle: TokensBundle): Boolean {
        // When the bundle cannot produce an FCM request, false is returned without a network call,
        // which leads to a retry.
        val request =
            TokenSaveRequest.fromTokensBundle(bundle = bundle, Platform.FCM, data = uidRepository.installationData)
                ?: return false

        val requestClassName = TokenSaveRequest::class.simpleName
        val saveTokenResponse = tokensBundleApi.requestSaveToken(request)
        // The cache is updated only after the server accepts the tokens. The read-modify-write is
        // locked on preferencesHelper, so threads using the same helper instance cannot interleave
        // and lose each other's updates.
        if (saveTokenResponse.isSuccess) {
            // Update the cached bundle with the uploaded tokens and app name
            synchronized(preferencesHelper) {
                // The typed read is tried first. If the value's type is not supported, the bundle
                // is read back from its JSON form, matching the fallback used for writing below.
                val previousBundle = try {
                    preferencesHelper.preferences.getOrNull("key_tokens", TokensBundle::class)
                } catch (e: TypeNotSupportedException) {
                    preferencesHelper.getFromJson("key_tokens", TokensBundle::class)
                } as TokensBundle?

                previousBundle?.run {
                    // Only clientAppName, idToken and fcmToken are replaced. The cached MPS and
                    // HMS tokens keep their previous values. If the uploaded bundle has no
                    // idToken, the cached idToken becomes null. When nothing is cached yet, no
                    // bundle is written at all.
                    val newBundle = copy(clientAppName = bundle.clientAppName,
                        idToken = bundle.idToken?.copy(isUploaded = true),
                        fcmToken = bundle.fcmToken?.copy(isUploaded = true))

                    // Writing mirrors the read: a typed store first, then a JSON store when the
                    // type is not supported.
                    try {
                        preferencesHelper.preferences.set("key_tokens", newBundle)
                    } catch (e: TypeNotSupportedException) {
                        preferencesHelper.put("key_tokens", newBundle, TokensBundle::class)
                    }
                }
            }

            PushSdk.log("%s was completed successfully".format(requestClassName))
        } else {
            // The response code is mapped to a message through TokenSaveRequest.errors. Codes
            // missing from that map are reported as "Unknown error occurred".
            val errorMsg = TokenSaveRequest.errors[saveTokenResponse.code] ?: "Unknown error occurred"
            PushSdk.err("%s was finished with error: code %d, report: '%s'".format(
                requestClassName,
                saveTokenResponse.code,
                errorMsg))
        }
        // The return value depends only on the server response. A skipped cache update still
        // counts as success.
        return saveTokenResponse.isSuccess
    }

    /**
     * Upload [TokensBundle] with MPS token and install to the server
     * [bundle] can't be null and should have mps token.
     */
    private suspend fun uploadMpsBundle(bundle: TokensBundle): Boolean {
        // This follows the same steps as uploadFcmBundle but builds the request for MPS. Unlike
        // the FCM path, it logs on entry.
        PushSdk.log("TokensWorker.uploadMpsBundle")

        val request =
            TokenSaveRequest.fromTokensBundle(bundle = bundle, Platform.MPS, data = uidRepository.installationData)
                ?: return false

        val requestClassName = TokenSaveRequest::class.simpleName
        val saveTokenResponse = tokensBundleApi.requestSaveToken(request)
        // As in the FCM path, the cache is touched only after a successful response, under the
        // same lock and the same key.
        if (saveTokenResponse.isSuccess) {
            // Update the cached bundle with the uploaded tokens and app name
            synchronized(preferencesHelper) {
                val previousBundle = try {
                    preferencesHelper.preferences.getOrNull("key_tokens", TokensBundle::class)
                } catch (e: TypeNotSupportedException) {
                    preferencesHelper.getFromJson("key_tokens", TokensBundle::class)
                } as TokensBundle?

                previousBundle?.run {
                    // Here mpsToken is marked uploaded, while the cached FCM and HMS tokens stay
                    // as they were.
                    val newBundle = copy(clientAppName = bundle.clientAppName,
                        idToken = bundle.idToken?.copy(isUploaded = true),
                        mpsToken = bundle.mpsToken?.copy(isUploaded = true))

                    try {
                        preferencesHelper.preferences.set("key_tokens", newBundle)
                    } catch (e: TypeNotSupportedException) {
                        preferencesHelper.put("key_tokens", newBundle, TokensBundle::class)
                    }
                }
            }

            PushSdk.log("%s was completed successfully".format(requestClassName))
        } else {
            val errorMsg = TokenSaveRequest.errors[saveTokenResponse.code] ?: "Unknown error occurred"
            PushSdk.err("%s was finished with error: code %d, report: '%s'".format(
                requestClassName,
                saveTokenResponse.code,
                errorMsg))
        }
        // A false return here makes doRemoteWork schedule a retry.
        return saveTokenResponse.isSuccess
    }

    /**
     * Upload [bundle] with HMS token and install to the server
     * [bundle] can't be null and should have hms token.
     */
    private suspend fun uploadHmsBundle(bundle: TokensBundle): Boolean {
        // This is the HMS counterpart of uploadMpsBundle. The steps and fallbacks are the same,
        // and only the platform and the token field differ.
        PushSdk.log("TokensWorker.uploadHmsBundle")

        val request =
            TokenSaveRequest.fromTokensBundle(bundle = bundle, Platform.HMS, data = uidRepository.installationData)
                ?: return false

        val requestClassName = TokenSaveRequest::class.simpleName
        val saveTokenResponse = tokensBundleApi.requestSaveToken(request)

        // All three upload methods update the "key_tokens" entry, so the shared lock keeps one
        // platform's write from overwriting another's uploaded flag.
        if (saveTokenResponse.isSuccess) {
            // Update the cached bundle with the uploaded tokens and app name
            synchronized(preferencesHelper) {
                val previousBundle = try {
                    preferencesHelper.preferences.getOrNull("key_tokens", TokensBundle::class)
                } catch (e: TypeNotSupportedException) {
                    preferencesHelper.getFromJson("key_tokens", TokensBundle::class)
                } as TokensBundle?

                previousBundle?.run {
                    // Only hmsToken, idToken and clientAppName change, so an earlier FCM or MPS
                    // upload stays marked as uploaded.
                    val newBundle = copy(clientAppName = bundle.clientAppName,
                        idToken = bundle.idToken?.copy(isUploaded = true),
                        hmsToken = bundle.hmsToken?.copy(isUploaded = true))

                    try {
                        preferencesHelper.preferences.set("key_tokens", newBundle)
                    } catch (e: TypeNotSupportedException) {
                        preferencesHelper.put("key_tokens", newBundle, TokensBundle::class)
                    }
                }
            }

            PushSdk.log("%s was completed successfully".format(requestClassName))
        } else {
            // Error codes are looked up in the same TokenSaveRequest.errors map as for the other
            // platforms.
            val errorMsg = TokenSaveRequest.errors[saveTokenResponse.code] ?: "Unknown error occurred"
            PushSdk.err("%s was finished with error: code %d, report: '%s'".format(
                requestClassName,
                saveTokenResponse.code,
                errorMsg))
        }
        // A true return lets doRemoteWork report success, and false leads to a retry.
        return saveTokenResponse.isSuccess
    }
}
