/*
 * Reads a JWT-style token's payload without verifying it and extracts profile data from it.
 * getJsonFromJWT is the shared entry point: it takes the second dot-separated segment, decodes it
 * as URL-safe Base64 and builds a JSONObject, returning null on any failure. The phone, master and
 * slave parsers all build on it and on the lenient getter extensions. The generic parse instead
 * maps the header and payload through Gson into caller-chosen types. Failures come back as null,
 * false or an empty map rather than as exceptions.
 */
package ru.telvolin.components.utils

import android.util.Base64
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import org.json.JSONObject
import ru.telvolin.components.domain.model.UserProfile

@Keep
internal object JwtParser {

    const val LOG_PREFIX = "PUSH_SDK:"
    const val KEY_DESCRIPTION = "description"
    const val KEY_SLAVES = "slaves"
    const val KEY_PHONE = "phone"
    const val KEY_PICTURE = "picture"

    /**
     * Reified types let Gson receive the H and P classes at runtime. Fewer than two segments, bad
     * Base64 or JSON that Gson rejects all yield null, and the error is logged.
     */
    @Suppress("MagicNumber")
    inline fun <reified H, reified P> parse(rawToken: String): Pair<H, P>? {
        val parts = rawToken.split('.')
        if (parts.size < 2) return null

        return try {
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val (headerRaw, payloadRaw) =
                Base64.decode(parts[0], Base64.URL_SAFE).toString(Charsets.UTF_8) to
                    Base64.decode(parts[1], Base64.URL_SAFE).toString(Charsets.UTF_8)

            gson.fromJson(headerRaw, H::class.java) to
                gson.fromJson(payloadRaw, P::class.java)
        } catch (e: Throwable) {
            Log.e(LOG_PREFIX, "JwtParser.parse exception '${e.message}'")
            null
        }
    }

    private const val KEY_MORE_SLAVES = "moreslaves"
    private const val KEY_ID = "id"
    private const val KEY_PHONE_1 = "account:phone"
    private const val KEY_PHONE_2 = "sub"
    private const val KEY_PHONE_3 = "phone"
    /**
     * Matches exactly ten digits and nothing else, so a value with a plus sign or eleven digits is
     * rejected.
     */
    val regexMsisdn = """^\d{10}$""".toRegex()
    private val jsonREGEX = Regex("""(\{.+\})""")

    /**
     * Извлекает JSON из payload-части JWT.
     *
     * @return null если не удалось распарсить
     */
    fun getJsonFromJWT(jwt: String): JSONObject? {
        val base64Encoded = jwt.split(".").getOrNull(1) ?: return null
        return runCatching {
            val json = String(Base64.decode(base64Encoded, Base64.URL_SAFE), Charsets.UTF_8)
            // объекты вида {...}{...} склеиваются в один
            val jsonFlat = json.replace("}{", ",")
            // The greedy group runs from the first opening brace to the last closing brace and
            // drops any text around them.
            jsonREGEX.find(jsonFlat)?.groups?.get(1)?.value?.let { JSONObject(it) }
        }.getOrNull()
    }

    /**
     * A missing key defaults to "false", and a null JSON turns the chain into null, which nullable
     * toBoolean maps to false. The result is true only for a case-insensitive "true".
     */
    fun checkHasMoreSlaves(rawJwt: String) = getJsonFromJWT(rawJwt)?.getStringOrDefault(KEY_MORE_SLAVES, "false").toBoolean()

    // NOT EXCEPTIONAL!
    fun JSONObject.getStringOrNull(key: String): String? {
        return runCatching { this.get(key).toString() }.getOrNull()
    }

    // NOT EXCEPTIONAL!
    fun JSONObject.getStringOrDefault(key: String, default: String): String {
        // get throws for a missing key, which is caught here. Numbers and booleans come back as
        // their text.
        return runCatching { this.get(key).toString() }.getOrDefault(default)
    }

    // NOT EXCEPTIONAL!
    fun parseMsisdn(rawJwt: String): String? {
        // Keys are tried in list order and the first value matching regexMsisdn wins. For example,
        // if account:phone holds non-digit text and sub holds ten digits, the value under sub is
        // returned.
        return getJsonFromJWT(rawJwt)?.let { json ->
            listOf(KEY_PHONE_1, KEY_PHONE_2, KEY_PHONE_3).firstNotNullOfOrNull { key ->
                json.getStringOrNull(key)?.takeIf { regexMsisdn.matches(it) }
            }
        }
    }

    fun parseMaster(rawJwt: String): Map<String, UserProfile>? {
        val json = getJsonFromJWT(rawJwt)
        if (json == null) {
            return null
        }
        val msisdn = listOf(KEY_PHONE_1, KEY_PHONE_2, KEY_PHONE_3).firstNotNullOfOrNull { key ->
            json.getStringOrNull(key)?.takeIf { regexMsisdn.matches(it) }
        }
        if (msisdn == null) {
            return null
        }
        // The map always has exactly one entry keyed by the phone, and the description falls back
        // to the phone when the key is absent.
        return mapOf(msisdn to UserProfile(
            phone = msisdn,
            description = json.getStringOrDefault(KEY_DESCRIPTION, msisdn),
            picture = json.getStringOrNull(KEY_PICTURE),
        ))
    }

    /**
     * Both id and phone must be present; if either is missing, null is returned and parseSlaves
     * skips the element.
     */
    fun JSONObject.parseSlave(): Pair<String, UserProfile>? {
        val id = getStringOrNull(KEY_ID) ?: return null
        val msisdn = getStringOrNull(KEY_PHONE) ?: return null
        val profile = UserProfile(
            phone = msisdn,
            description = getStringOrDefault(KEY_DESCRIPTION, msisdn),
            slaveId = id,
            picture = getStringOrNull(KEY_PICTURE))
        return msisdn to profile
    }

    fun parseSlaves(rawJwt: String): Map<String, UserProfile> {
        // A missing slaves key or a non-array value throws inside runCatching and gives an empty
        // map, as does an undecodable token.
        return getJsonFromJWT(rawJwt)?.runCatching {
            val slaves = getJSONArray(KEY_SLAVES)
            val result = LinkedHashMap<String, UserProfile>()
            // Non-object elements are skipped. A repeated phone overwrites the earlier profile but
            // keeps the first insertion position.
            for (i in 0 until slaves.length()) {
                (slaves.get(i) as? JSONObject)?.parseSlave()?.let { result[it.first] = it.second }
            }
            result
        }?.getOrNull() ?: emptyMap()
    }
}
