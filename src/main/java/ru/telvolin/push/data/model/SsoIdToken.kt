package ru.telvolin.push.data.model

import android.util.Base64
import android.util.Log
import androidx.annotation.Keep
import m9.f_2
import n9.a_2
import n9.c_2

/**
 * Токен от SSO
 */
@Keep
class SsoIdToken(
    /**
     * Полученный токен в закодированном виде base64UrlSafe
     */
    @c_2("base64Encoded") val base64Encoded: String,
    /**
     * Хидер токена
     */
    @c_2("header") val header: Header,
    /**
     * Полезная нагрузка (Claims) токена
     */
    @c_2("payload") val payload: Payload,
) {

    /**
     * Заголовки от SSO
     */
    @Keep
    inner class Header {
        /**
         * Атрибут, описывающий применяемый алгоритм
         */
        @a_2
        @c_2("alg")
        var alg: String? = null
    }

    /**
     * Полезная нагрузка токена
     */
    @Keep
    inner class Payload {
        @c_2("aud")
        var oauthApplicationId: String? = null

        @a_2
        @c_2("sub")
        var sub: String? = null

        @a_2
        @c_2("auth_time")
        var authTime: Long? = null

        /**
         * In a JWT, exp, iat and auth_time are seconds since the epoch.
         */
        @a_2
        @c_2("exp")
        var expireTime: Long? = null

        @a_2
        @c_2("iat")
        var createTime: Long? = null

        @c_2("access_token")
        var oauthAccessToken: String? = null

        /**
         * Идентификатор участника
         */
        @a_2
        @c_2("account:phone")
        var accountPhone: String? = null

        /**
         * Идентификатор участника
         */
        @a_2
        @c_2("phone")
        var phone: String? = null

        @a_2
        @c_2("tokenType")
        var tokenType: String? = null

        @a_2
        @c_2("tokenName")
        var tokenName: String? = null

        /**
         * Отчество
         */
        @a_2
        @c_2("middle_name")
        var middleName: String? = null

        /**
         * Имя
         */
        @a_2
        @c_2("given_name")
        var givenName: String? = null

        /**
         * Фамилия
         */
        @a_2
        @c_2("last_name")
        var lastName: String? = null

        /**
         * Аватар
         */
        @a_2
        @c_2("picture")
        var picture: String? = null

        /**
         * Безопасное поле, возвращающее синтаксически правильный идентификатор участника, если таковой присутствует в теле токена
         */
        val msisdn: String?
            get() {
                // The first of sub, accountPhone and phone that is exactly ten digits wins, and
                // the result is null if none is. Example: sub "abc" with accountPhone "0123456789"
                // gives "0123456789".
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
            // Fewer than two dot-separated parts gives null. Any parts after the second, such as a
            // signature, are never read.
            val parts = base64Encoded.split('.')
            // Header and payload are the first two dot-separated parts of the JWT
            val payload: Pair<Header, Payload>? = if (parts.size >= 2) {
                // Any failure, including bad Base64 or malformed JSON, is logged and turned into
                // null, so callers get null rather than an exception.
                try {
                    val gson = f_2().c().b()
                    // Both parts are decoded with the URL-safe alphabet ('-' and '_') and read as
                    // UTF-8 text.
                    val (headerJson, payloadJson) =
                        String(Base64.decode(parts[0], Base64.URL_SAFE), Charsets.UTF_8) to
                            String(Base64.decode(parts[1], Base64.URL_SAFE), Charsets.UTF_8)
                    gson.h(headerJson, Header::class.java) to gson.h(payloadJson, Payload::class.java)
                } catch (e: Throwable) {
                    Log.e("PUSH_SDK:", "JwtParser.parse exception '${e.message}'")
                    null
                }
            } else {
                null
            }
            // The whole input string is kept as base64Encoded, not just the two decoded parts.
            return payload?.let { SsoIdToken(base64Encoded, it.first, it.second) }
        }

        /**
         * Синтаксис идентификатора участника
         */
        val regexMsisdn = Regex("^\\d{10}$")
    }

}
