/*
 * Holds an SSO JWT as its original string together with a decoded header and payload. The
 * companion's create splits the string on dots and Base64-URL-decodes the first two parts. Gson
 * then maps them into Header and Payload, and create returns null when there are fewer than two
 * parts or any step throws. Payload.msisdn then picks a ten-digit identifier from the parsed
 * claims.
 */
package ru.telvolin.push.data.model

import android.util.Base64
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Токен от SSO
 */
@Keep
class SsoIdToken(
    /**
     * Полученный токен в закодированном виде base64UrlSafe
     */
    @SerializedName("base64Encoded") val base64Encoded: String,
    /**
     * Хидер токена
     */
    @SerializedName("header") val header: Header,
    /**
     * Полезная нагрузка (Claims) токена
     */
    @SerializedName("payload") val payload: Payload,
) {

    /**
     * Заголовки от SSO
     */
    @Keep
    inner class Header {
        /**
         * Атрибут, описывающий применяемый алгоритм
         */
        @Expose
        @SerializedName("alg")
        var alg: String? = null
    }

    /**
     * Полезная нагрузка токена
     */
    @Keep
    inner class Payload {
        @SerializedName("aud")
        var oauthApplicationId: String? = null

        @Expose
        @SerializedName("sub")
        var sub: String? = null

        @Expose
        @SerializedName("auth_time")
        var authTime: Long? = null

        /**
         * JWT NumericDate claims such as this one are seconds since the epoch; nothing here
         * compares them with the current time.
         */
        @Expose
        @SerializedName("exp")
        var expireTime: Long? = null

        @Expose
        @SerializedName("iat")
        var createTime: Long? = null

        @SerializedName("access_token")
        var oauthAccessToken: String? = null

        /**
         * Идентификатор участника
         */
        @Expose
        @SerializedName("account:phone")
        var accountPhone: String? = null

        /**
         * Идентификатор участника
         */
        @Expose
        @SerializedName("phone")
        var phone: String? = null

        @Expose
        @SerializedName("tokenType")
        var tokenType: String? = null

        @Expose
        @SerializedName("tokenName")
        var tokenName: String? = null

        /**
         * Отчество
         */
        @Expose
        @SerializedName("middle_name")
        var middleName: String? = null

        /**
         * Имя
         */
        @Expose
        @SerializedName("given_name")
        var givenName: String? = null

        /**
         * Фамилия
         */
        @Expose
        @SerializedName("last_name")
        var lastName: String? = null

        /**
         * Аватар
         */
        @Expose
        @SerializedName("picture")
        var picture: String? = null

        /**
         * Безопасное поле, возвращающее синтаксически правильный идентификатор участника, если таковой присутствует в теле токена
         */
        val msisdn: String?
            get() {
                // Checks sub, then accountPhone, then phone, and returns the first one that is
                // exactly ten digits; e.g. sub "user42" fails, accountPhone "0123456789" matches
                // and is returned, and if none match the result is null.
                return sub
                    ?.takeIf(Fabric.regexMsisdn::matches)
                    ?: accountPhone
                        ?.takeIf(Fabric.regexMsisdn::matches)
                    ?: phone
                        ?.takeIf(Fabric.regexMsisdn::matches)
            }
    }

    /**
     * Фабрика SsoIdToken
     */
    companion object Fabric {

        /**
         * Фабрика SsoIdToken
         */
        @Keep
        @JvmStatic
        fun create(base64Encoded: String): SsoIdToken? {
            // A string with no dot gives one part and so a null result; parts after the second,
            // such as a signature, are not read.
            val parts = base64Encoded.split('.')
            // Header and payload are the first two dot-separated parts of the JWT
            val headerAndPayload: Pair<Header, Payload>? = if (parts.size >= 2) {
                try {
                    // Lenient mode lets Gson accept relaxed JSON syntax in the decoded parts.
                    val gson = GsonBuilder().setLenient().create()
                    val (headerJson, payloadJson) =
                        String(Base64.decode(parts[0], Base64.URL_SAFE), Charsets.UTF_8) to
                            String(Base64.decode(parts[1], Base64.URL_SAFE), Charsets.UTF_8)
                    gson.fromJson(headerJson, Header::class.java) to gson.fromJson(payloadJson, Payload::class.java)
                } catch (e: Throwable) {
                    // Invalid Base64 and malformed JSON both end up here; the error is only
                    // logged, and create returns null.
                    Log.e("PUSH_SDK:", "JwtParser.parse exception '${e.message}'")
                    null
                }
            } else {
                null
            }
            // The token keeps the caller's encoded string as given, not a re-encoding of the
            // parsed parts.
            return headerAndPayload?.let { SsoIdToken(base64Encoded, it.first, it.second) }
        }

        /**
         * Синтаксис идентификатора участника
         */
        val regexMsisdn = Regex("^\\d{10}$")
    }

}
