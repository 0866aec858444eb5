/*
 * Supplies the bank apps that can open payment links, and requests payment URIs from the backend.
 * The bank map starts from the preloaded list and is rebuilt from the remote JSON dictionary after
 * each successful fetchBanks; updateBanks keys it by schema and adds the extra mtsBank2 entry.
 * getInstalledApps filters that map through the package manager, and getOrderedBankApps and
 * getDefaultBankApp build on it. requestSbpUri counts attempts per uuid, may wait for a configured
 * delay, waits for an id token, then calls the API. Both nspkMembers and the attempt map are plain
 * mutable fields shared by these methods.
 */
package ru.telvolin.push.nspk

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.Keep
import kotlinx.coroutines.delay
import org.json.JSONObject
import ru.telvolin.components.core.UmsClient
import ru.telvolin.components.domain.model.pay.NspkLinkRequest
import ru.telvolin.components.domain.repos.settings.SettingsRepository
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.nspk.PreloadedBanks
import ru.telvolin.components.nspk.domain.api.NspkApi
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.components.utils.extentions.resolveDefaultApp
import ru.telvolin.components.utils.extentions.set
import ru.telvolin.components.utils.extentions.waitForIdToken
import ru.telvolin.push.sdk.PushSdk
import ru.telvolin.push.utils.Logging
import java.net.URL

@Keep
internal class NspkRepositoryImpl(
    private val umsClient: UmsClient,
    private val nspkApi: NspkApi,
    private val sharedPreferences: SharedPreferences,
) : NspkRepository {

    /**
     * Taken once from the application context and used only by isPackageInstalled.
     */
    private val packageManager = umsClient.context.applicationContext.packageManager

    // Дополнительная запись банка для схемы bank100000000017
    private val mtsBank2: BankAppInfo by lazy {
        BankAppInfo(
            id = "bank100000000017.2",
            name = "МТС-Банк 2.0",
            iconSrc = "https://qr.nspk.ru/proxyapp/logo/bank100000000017.png",
            schema = "bank100000000017",
            packageName = "ru.telvolin.bank",
            isDefault = false
        )
    }

    /**
     * Keyed by schema. fetchBanks replaces it only on success, so the installed-app lookups use
     * the last list that parsed.
     */
    private var nspkMembers = PreloadedBanks.banks.updateBanks()
    /**
     * Maps uuid.hash() to the number of requestSbpUri calls for that uuid. Nothing here removes
     * entries, so the count lasts as long as this instance.
     */
    private val uriRequestThresholds = mutableMapOf<Int, Int>()

    override suspend fun fetchBank(id: String): BankAppInfo? {
        Logging.d("$TAG.fetchBank")

        // The preloaded list is checked first, so no network call is made for known ids. The match
        // ignores case.
        PreloadedBanks.banks.find { it.id.equals(id, true) }?.let {
            return it
        }
        // On a fetch failure fetchBanks returns an empty list, so this returns null.
        return fetchBanks().find {
            it.id.equals(id, true)
        }
    }

    override suspend fun fetchBanks(): List<BankAppInfo> {
        Logging.d("$TAG.fetchBanks started")

        // Any failure, such as network, malformed JSON or a missing key, gives an empty list and
        // leaves nspkMembers unchanged.
        return runCatching {
            val apiUrl = URL("https://qr.nspk.ru/proxyapp/c2bmembers.json")
            val json = String(apiUrl.readBytes())
            val dictionary = JSONObject(json).getJSONArray("dictionary")
            // id is filled from schema, so a bank's id matches its key in the map that updateBanks
            // builds.
            List(dictionary.length()) { index ->
                with(dictionary.getJSONObject(index)) {
                    BankAppInfo(
                        id = getString("schema"),
                        name = getString("bankName"),
                        iconSrc = getString("logoURL"),
                        schema = getString("schema"),
                        isDefault = getBoolean("isDefault"),
                        packageName = if (has("package_name")) getString("package_name") else null,
                    )
                }
            }
        }.onSuccess { banks ->
            Logging.d("$TAG.fetchBanks got update ${banks.size} banks")
            // Callers get the raw parsed list, while the stored map is filtered and extended.
            nspkMembers = banks.updateBanks()
        }.getOrDefault(emptyList())
    }

    override fun getDefaultBankApp(paymentUri: String): BankAppInfo? {
        val uri = Uri.parse(paymentUri)
        // Finds the activity that handles ACTION_VIEW for the URI. If none resolves, the result is
        // null.
        val activityInfo = Intent(Intent.ACTION_VIEW, uri).resolveDefaultApp(umsClient.context)
            ?.activityInfo ?: return null

        // A copy is marked default, so the shared instance held in nspkMembers keeps its flag
        // for later callers.
        return getInstalledApps().entries.find {
            activityInfo.packageName.equals(it.value.packageName, true)
        }?.value?.run {
            BankAppInfo(id, name, iconSrc, schema, packageName, isDefault = true)
        }
    }

    override fun getInstalledApps(): Map<String, BankAppInfo> {
        return nspkMembers.filter {
            isPackageInstalled(it.value.packageName.orEmpty())
        }
    }

    /**
     * Returns the empty string when no id has been stored.
     */
    override fun getLastUsedAppId() = sharedPreferences.getString("id", "")!!

    override fun getOrderedBankApps(): List<BankAppInfo> {
        val installedApps = getInstalledApps().toMutableMap()
        if (installedApps.isEmpty()) return listOf()

        // Order: last-used id, then the main key, then the ".2" key, then the rest. Each hit is
        // removed from the copy, so a last-used id equal to the main key is added once, not twice.
        return arrayListOf<BankAppInfo>().apply {
            installedApps[getLastUsedAppId()]?.let {
                add(it)
                installedApps.remove(getLastUsedAppId())
            }
            installedApps["bank100000000017"]?.let {
                add(it)
                installedApps.remove("bank100000000017")
            }
            installedApps["bank100000000017.2"]?.let {
                add(it)
                installedApps.remove("bank100000000017.2")
            }
            addAll(installedApps.values)
        }
    }

    override suspend fun requestSbpUri(uuid: String): String {
        Logging.d("$TAG.fetchNspkUri")
        // The attempt is counted before the delay and the token wait, so failed requests also use
        // up the limit.
        checkAttemptsThreshold(uuid)

        if (PushSdk.isSettingsEnabled) {
            val settings = SettingsRepository.get(umsClient.context)
            if (settings.readNspkDelayRequirement()) {
                // The stored duration is in seconds. For example, 3 gives a 3000 ms suspend.
                delay(settings.readNspkDelayDuration() * 1000L)
            }
        }

        val idToken = umsClient.waitForIdToken() ?: throw RuntimeException("idToken is null")
        val response =
            nspkApi.getNspkLink(NspkLinkRequest(idToken, umsClient.appName, uuid))

        // A non-2xx response throws with its code and message. A successful response without a url
        // also throws.
        if (response.isSuccessful) {
            return response.body()?.url ?: throw RuntimeException("nspk uri is null")
        } else {
            throw RuntimeException("code ${response.code()}, ${response.message()}")
        }
    }

    override fun setLastUsedAppId(value: String) {
        sharedPreferences["id"] = value
    }

    private fun checkAttemptsThreshold(uuid: String) {
        // The first call stores 1. The tenth call sees 9 and stores 10. The eleventh call sees 10
        // and throws.
        val attempts = uriRequestThresholds[uuid.hash()] ?: 0
        if (attempts >= REQUEST_ATTEMPTS_THRESHOLD) {
            throw RuntimeException(REQUEST_ATTEMPTS_THRESHOLD_MESSAGE)
        } else {
            uriRequestThresholds[uuid.hash()] = attempts + 1
        }
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // Installed state is judged only by whether this lookup throws NameNotFoundException.
            packageManager.getPackageGids(packageName)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun List<BankAppInfo>.updateBanks(): Map<String, BankAppInfo> {
        // Banks without a package name are dropped. If two banks share a schema, associateBy keeps
        // the later one.
        var nspkApps = mapNotNull { bank ->
            if (!bank.packageName.isNullOrEmpty()) {
                bank
            } else {
                null
            }
        }.associateBy {
            it.schema
        }

        val mtsBank = nspkApps["bank100000000017"]

        // If the bank100000000017 schema points to ru.telvolin.money, mtsBank2 is added under the ".2"
        // key. If the schema is absent, mtsBank2 takes the main key. Any other package leaves the
        // map unchanged.
        if (mtsBank?.packageName != "ru.telvolin.bank") {
            val additionalMts = when (mtsBank?.packageName) {
                "ru.telvolin.money" -> "bank100000000017.2" to mtsBank2
                null -> "bank100000000017" to mtsBank2
                else -> return nspkApps
            }
            // plus returns a new map, so the earlier map is not mutated.
            nspkApps = nspkApps.plus(additionalMts)
        }

        return nspkApps
    }

    companion object {
        private const val TAG = "NspkRepository"
        /**
         * Maximum requestSbpUri calls per uuid hash for one repository instance.
         */
        private const val REQUEST_ATTEMPTS_THRESHOLD = 10
        private const val REQUEST_ATTEMPTS_THRESHOLD_MESSAGE = "Превышено допустимое количество запросов"
    }
}
