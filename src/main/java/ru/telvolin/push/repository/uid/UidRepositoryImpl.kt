/*
 * Resolves a per-app SDK UID by trying SharedPreferences first, then an AccountManager user-data
 * slot, and finally generating a random UUID stamped with the current time. A UID found in one
 * store is copied into the other store, and a new UID goes into both. The result is computed once
 * per instance and reused. uploadUid sends the app name, the UID and the given tokens from a
 * background coroutine, and records an upload flag in both stores only on a successful response.
 * AccountManager writes happen only while an account of the selected type exists, and
 * onStorageCreated repeats the UID write once that store appears.
 */
package ru.telvolin.push.repository.uid

import android.accounts.Account
import android.accounts.AccountManager
import android.content.SharedPreferences

import androidx.annotation.Keep

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import ru.telvolin.push.data.model.InstallationData
import ru.telvolin.push.data.model.PlatformToken
import ru.telvolin.push.data.network.api.UidApi
import ru.telvolin.push.data.network.uid.UidSaveRequest
import ru.telvolin.push.mps.domain.model.SdkUid
import ru.telvolin.push.mps.domain.model.UploadedSdkUid
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import ru.telvolin.components.utils.extentions.getOrNull
import ru.telvolin.components.utils.extentions.set

import java.util.UUID

/**
 * UID-репозиторий, отвечающий за получение, хранение и загрузку на сервер уникального идентификатора пуш-сдк
 */
@Keep
internal class UidRepositoryImpl(
    override val appName: String,
    private val packageName: String,
    private val uidApi: UidApi,
    private val sharedPreferences: SharedPreferences,
    private val accountManager: AccountManager,
) : UidRepository {

    /**
     * Аккаунт во фреймворке AccountManager
     */
    private val ssoAccount: Account by lazy {
        // The two listed package names, matched case-insensitively, get the DEV account and every
        // other package gets the MTS one. The choice is made on first access and kept;
        // isStorageAvailable repeats the same test and must stay in step with it.
        if (packageName.equals("ru.telvolin.pushapp", ignoreCase = true) ||
            packageName.equals("ru.telvolin.pushsdkclient", ignoreCase = true)) {
            Account(DEV_ACCOUNT_NAME, DEV_ACCOUNT_TYPE)
        } else {
            Account(MTS_ACCOUNT_NAME, MTS_ACCOUNT_TYPE)
        }
    }

    private var requestNumber: Int? = null

    /**
     * Starts as an already completed job, so the first uploadUid call sees it inactive and
     * launches.
     */
    private var uploadJob: Job = Job().apply { complete() }

    /**
     * Any exception thrown in the upload coroutine reaches this handler and is dropped. A failed
     * request therefore just ends the job with no status written, and uploadJob becomes inactive
     * so a later call can try again.
     */
    private val defaultExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }

    /**
     * A fresh scope is built per upload and not kept; uploadJob is the only handle on the running
     * upload.
     */
    private fun getUploadScope(): CoroutineScope =
        CoroutineScope(Dispatchers.Default + defaultExceptionHandler)

    /**
     * @return информация об установке конкретного приложения-сдк
     */
    override val installationData: InstallationData
        get() = InstallationData(sdkUid.uid, requestNumber)

    /**
     * Уникальный uid пуш-сдк на устройстве
     */
    override val sdkUid: SdkUid by lazy {
        // Lookup order is cache, then AccountManager, then a new UUID. For example, if preferences
        // are empty but the account data holds a UID, that UID is written into preferences and
        // returned. Because of lazy, later changes to either store are not reread.
        Logging.d("UidRepository.sdkUid started")
        (getUidFromCache()?.also { uid ->
            setUidToStorage(uid)
        } ?: getUidFromStorage()?.also { uid ->
            setUidToCache(uid)
        } ?: SdkUid(
            uid = UUID.randomUUID().toString(),
            uidDate = System.currentTimeMillis()
        ).also { uid ->
            setUidToCache(uid)
            // If no account of the selected type exists yet, this write is skipped and
            // onStorageCreated must redo it.
            setUidToStorage(uid)
        }).also { uid ->
            PushSdk.log("UidRepository.sdkUid finished with '${uid}'")
        }
    }

    /**
     * Флаг, означающий, успешно ли загружен на сервер UID
     */
    override val isUploaded: Boolean
        get() {
            Logging.d("UidRepository.isUploaded started")
            // Only the preferences flag is read; it yields false when the entry is missing,
            // unparsable or stored as not uploaded.
            return (getUploadStatusFromCache()?.isUploaded == true).also { isUploaded ->
                Logging.d("UidRepository.isUploaded finished with '${isUploaded}'")
            }
        }

    /**
     * Запись текущего UID в хранилище AccountManager
     */
    override fun onStorageCreated() {
        Logging.d("UidRepository.onStorageCreated")
        // Reading sdkUid here resolves it first if nothing has touched it yet.
        setUidToStorage(sdkUid)
    }

    /**
     * Загрузка UID на сервер
     */
    override fun uploadUid(tokens: List<PlatformToken>) {

        Logging.d("UidRepository.uploadUid started")
        // While an upload is running, further calls are dropped along with their tokens rather
        // than queued.
        if (!uploadJob.isActive) {
            uploadJob = getUploadScope().launch {
                Logging.d("UidRepository.uploadUid task was launched.")

                // sdkUid is read inside the coroutine, so if not yet resolved it is computed on a
                // Default dispatcher thread.
                val response = uidApi.uploadUid(UidSaveRequest(
                    app = this@UidRepositoryImpl.appName,
                    installation = InstallationData(this@UidRepositoryImpl.sdkUid.uid),
                    tokens = tokens.toTypedArray()
                ))

                Logging.d("UidRepository.uploadUid got response '${response.isSuccessful}, ${response.code()}, '${response.message()}'")
                // A non-success response writes nothing, so isUploaded stays false and a later
                // call can retry.
                if (response.isSuccessful) {
                    setUploadStatusToCache(sdkUid.uid)
                    setUploadStatusToStorage(sdkUid.uid)
                }
            }
        } else {
            Logging.e("UidRepository.uploadUid task was canceled. Another Job is active.")
        }
    }

    /**
     * SdkUid, связанный с UID-ом для пуш-сдк, из кеша
     */
    private fun getUidFromCache(): SdkUid? {
        Logging.d("UidRepository.getUidFromCache")
        // Same "mps_uid" key that setUidToCache writes. Malformed JSON gives null, and sdkUid then
        // falls through to the AccountManager lookup; other errors are logged and also give null.
        return sharedPreferences.getOrNull("mps_uid", String::class)
            ?.let {
                try {
                    Gson().fromJson(it, SdkUid::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                } catch (e: Throwable) {
                    PushSdk.err("Unexpected error ${e.message}")
                    null
                }
            }
    }

    /**
     * Запись SdkUid, связанного с UID-ом для пуш-сдк, в кеш
     */
    private fun setUidToCache(uid: SdkUid) {
        Logging.d("UidRepository.setUidToCache")
        Gson().toJson(uid, SdkUid::class.java)
            .also { sharedPreferences.set("mps_uid", it) }
    }

    /**
     * SdkUid, связанный с UID-ом для пуш-сдк, из хранилища AccountManager
     */
    private fun getUidFromStorage(): SdkUid? =
        runCatching {
            // Any exception, whether from AccountManager or from parsing, becomes null through
            // runCatching. The user-data key is appName, so each app name has its own slot on the
            // shared account.
            Logging.d("UidRepository.getUidFromStorage")
            with(accountManager) {
                getUserData(ssoAccount, appName)?.let {
                    Gson().fromJson(it, SdkUid::class.java)
                }
            }
        }.getOrNull()

    private fun isStorageAvailable(): Boolean {
        val accountType = if (packageName.equals("ru.telvolin.pushapp", ignoreCase = true) ||
            packageName.equals("ru.telvolin.pushsdkclient", ignoreCase = true)) {
            DEV_ACCOUNT_TYPE
        } else {
            MTS_ACCOUNT_TYPE
        }
        // Storage counts as available when at least one account of that type exists; the account
        // name is not checked here.
        return accountManager.getAccountsByType(accountType).isNotEmpty()
    }

    /**
     * Запись SdkUid, связанного с UID-ом для пуш-сдк, в хранилище AccountManager
     */
    private fun setUidToStorage(uid: SdkUid) =
        runCatching {
            Logging.d("UidRepository.setUidToStorage")
            // With no account present nothing is written and the result is still a success; only
            // thrown exceptions reach the error log below.
            if (isStorageAvailable()) {
                Gson().toJson(uid, SdkUid::class.java)
                    .let {
                        accountManager.setUserData(ssoAccount, appName, it)
                    }
            } else {
                Logging.d("UidRepository Uid Storage not yet available")
            }
        }.also { result ->
            result.exceptionOrNull()?.let {
                PushSdk.err("UidRepository.setUidToStorage failed with '${it.message}'")
            }
        }

    /**
     * UploadedSdkUid, связанный с UID-ом для пуш-сдк, из кеша
     */
    private fun getUploadStatusFromCache(): UploadedSdkUid? {
        Logging.d("UidRepository.getUploadStatusFromCache")
        // Key "mps_uid_status" holds the JSON that setUploadStatusToCache writes; parse failures
        // are handled as in getUidFromCache.
        return sharedPreferences.getOrNull("mps_uid_status", String::class)
            ?.let {
                try {
                    Gson().fromJson(it, UploadedSdkUid::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                } catch (e: Throwable) {
                    PushSdk.err("Unexpected error ${e.message}")
                    null
                }
            }
    }

    /**
     * Запись UploadedSdkUid, связанного с UID-ом пуш-сдк, в кеш
     */
    private fun setUploadStatusToCache(uploadedSdkUid: UploadedSdkUid) =
        runCatching {
            Logging.d("UidRepository.setUploadStatusToCache")
            // A failure here is caught by runCatching, and the callers in uploadUid ignore the
            // returned Result.
            Gson().toJson(uploadedSdkUid, UploadedSdkUid::class.java)
                .let { sharedPreferences.set("mps_uid_status", it) }
        }

    /**
     * Запись UploadedSdkUid в кеш. Создание UploadedSdkUid внутри.
     */
    private fun setUploadStatusToCache(
        uid: String,
        isUploaded: Boolean = true,
    ) = setUploadStatusToCache(UploadedSdkUid(uid, isUploaded))

    /**
     * UploadedSdkUid, связанный с UID-ом для пуш-сдк, из хранилища AccountManager
     */
    private fun getUploadStatusFromStorage(): UploadedSdkUid? =
        runCatching {
            Logging.d("UidRepository.getUploadStatusFromStorage")
            with(accountManager) {
                // The status key is appName plus KEY_UID, e.g. appName "demo" reads "demo.uid",
                // kept apart from the UID stored under "demo".
                getUserData(ssoAccount, "$appName$KEY_UID")?.let {
                    Gson().fromJson(it, UploadedSdkUid::class.java)
                }
            }
        }.getOrNull()

    /**
     * Запись UploadedSdkUid, связанного с UID-ом пуш-сдк, в хранилище AccountManager
     */
    private fun setUploadStatusToStorage(uploadedSdkUid: UploadedSdkUid) =
        runCatching {
            Logging.d("UidRepository.setUploadStatusToStorage")
            // The same account-type check as setUidToStorage; with no account the status is kept
            // only in preferences.
            if (isStorageAvailable()) {
                Gson().toJson(uploadedSdkUid, UploadedSdkUid::class.java)
                    .let {
                        accountManager.setUserData(ssoAccount, "$appName$KEY_UID", it)
                    }
            } else {
                Logging.d("UidRepository Uid Storage not yet available")
            }
        }.also { result ->
            result.exceptionOrNull()?.let { PushSdk.err("UidRepository.setUploadStatusToStorage failed with ${it.message}") }
        }

    /**
     * Запись UploadedSdkUid в хранилище. Создание uploadedSdkUid внутри.
     */
    private fun setUploadStatusToStorage(uid: String, isUploaded: Boolean = true) =
        setUploadStatusToStorage(UploadedSdkUid(uid, isUploaded))

    /**
     * Generic form of the cache read: the reified T supplies the class to Gson, and bad JSON gives
     * null as in the typed readers.
     */
    private inline fun <reified T : Any> readFromCache(key: String): T? {
        return sharedPreferences.getOrNull(key, String::class)
            ?.let<String, T?> {
                try {
                    Gson().fromJson(it, T::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                } catch (e: Throwable) {
                    PushSdk.err("Unexpected error ${e.message}")
                    null
                }
            }
    }

    /**
     * Generic form of the cache write, storing the JSON of entity under the given key.
     */
    private inline fun <reified T : Any> writeToCache(entity: T, key: String) {
        Gson().toJson(entity, T::class.java)
            .also { sharedPreferences.set(key, it) }
    }

    companion object {

        /**
         * Имя тега
         */
        private const val TAG = "UidRepository"

        /**
         * Название аккаунта
         */
        private const val MTS_ACCOUNT_NAME = "MTC"

        /**
         * The account types are what isStorageAvailable searches for; the names are used only when
         * building ssoAccount.
         */
        private const val MTS_ACCOUNT_TYPE = "ru.telvolin.app"

        private const val DEV_ACCOUNT_NAME = "MTC_PUSH_SDK"

        private const val DEV_ACCOUNT_TYPE = "ru.telvolin.push.sdk.account.type"

        /**
         * Суффикс ключа статуса загрузки UID
         */
        private const val KEY_UID = ".uid"
    }
}
