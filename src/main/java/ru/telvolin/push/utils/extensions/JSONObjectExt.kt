/*
 * Lenient JSONObject reads: a missing key or a value of the wrong type gives the default, and the
 * Long variant also falls back when the string does not parse.
 */
package ru.telvolin.push.utils.extensions

import org.json.JSONObject

internal fun JSONObject.getOrEmpty(key: String) = opt(key) as? String ?: ""

internal fun JSONObject.getOrDefault(key: String, default: String) = opt(key) as? String
    ?: default

internal fun JSONObject.getOrDefault(key: String, value: Long) = runCatching { getString(key).toLong() }
    .getOrDefault(value)

internal fun JSONObject.getOrFalse(key: String) = opt(key) as? Boolean
    ?: false
