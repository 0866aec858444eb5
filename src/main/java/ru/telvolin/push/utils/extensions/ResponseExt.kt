package ru.telvolin.push.utils.extensions

import retrofit2.Response

/**
 * Retrofit's response under the names the request logs read.
 */
internal val Response<*>.isSuccess: Boolean
    get() = isSuccessful

internal val Response<*>.code: Int
    get() = code()

/**
 * Text of the error body, or null when there is none or it can't be read.
 */
internal val Response<*>.error: String?
    get() = runCatching { errorBody()?.string() }.getOrNull()
