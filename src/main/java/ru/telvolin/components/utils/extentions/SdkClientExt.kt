/*
 * Wraps the callback-based UmsClient providers as suspend functions. Each call suspends until the
 * client invokes one of its two callbacks: the first carries the value, the second reports a
 * failure. Token failures are logged and resumed as null, while a roaming failure falls back to
 * the device's own roaming state, so that call always yields a Boolean.
 */
package ru.telvolin.components.utils.extentions

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.telvolin.components.core.UmsClient
import ru.telvolin.components.utils.Logging

/**
 * Асинхронный метод получения access token.
 */
suspend fun UmsClient.waitForAccessToken(): String? {
    // The call stays suspended until the client calls one of the two lambdas, the success lambda
    // first and the failure lambda second.
    return suspendCoroutine { continuation ->
        provideAccessToken(
            { token ->
                continuation.resume(token)
            },
            {
                Logging.e("Could net get accessToken from client. $it")
                // Null tells the caller that no token was obtained.
                continuation.resume(null)
            }
        )
    }
}

/**
 * Асинхронный метод получения id token.
 */
suspend fun UmsClient.waitForIdToken(): String? {
    return suspendCoroutine { continuation ->
        provideIdToken(
            { token ->
                continuation.resume(token)
            },
            {
                Logging.e("Could net get idToken from client. $it")
                continuation.resume(null)
            }
        )
    }
}

/**
 * Асинхронный метод получения статуса роуминга. Если [UmsClient] не вернул результат,
 * то старается получить данные из [TelephonyManager].
 */
suspend fun UmsClient.waitForRoamingStatus(): Boolean {
    return suspendCoroutine { continuation ->
        provideRoamingStatus(
            { isRoaming ->
                continuation.resume(isRoaming)
            },
            {
                Logging.e("Can't get roaming status from client. Using from TelephonyManager.")
                // Context.isRoaming is itself false when telephony cannot be read, so the fallback
                // never throws.
                val isRoamingStatus = context.isRoaming
                continuation.resume(isRoamingStatus)
            }
        )
    }
}
