/*
 * Turns an MPS payload into an Intent whose extras are the payload's fields as strings. The
 * payload is serialized by Gson into a tree, read back as a Map, extended with an MPS_MESSAGE_TYPE
 * entry, and then every key and value is cast to String. Title values are prefixed before being
 * put into a Bundle.
 */
@file:JvmName("MpsFetchedMessageKt")

package ru.telvolin.push.mps.domain.model

import android.content.Intent
import androidx.core.os.bundleOf
import com.google.gson.GsonBuilder

/**
 * For example, ("title", "Hi") becomes ("title", "MPS: Hi"), while other keys pass through
 * unchanged.
 */
private fun Pair<String, String>.prependPrefixIfRequired() =
    if (this.first == "title" || this.first == "title-open") first to "MPS: $second" else this

internal fun MpsPayload.toIntent(): Intent? {
    return try {
        val gson = GsonBuilder().create()

        val tree = gson.toJsonTree(this)

        val asMap = gson.fromJson(tree, Map::class.java)

        val messageTypeEntry = object : Map.Entry<String, String> {
            override val key: String get() = "MPS_MESSAGE_TYPE"
            override val value: String get() = "MPS_MESSAGE_TYPE_PUSH"
        }

        val payloadValues = asMap.entries + setOf(messageTypeEntry)

        val bundle = bundleOf(*payloadValues.map {
            ((it.key as String) to (it.value as String)).prependPrefixIfRequired()
        }.toTypedArray())

        Intent().apply {
            putExtras(bundle)
        }
    } catch (ex: Throwable) {
        // Any failure yields null. For instance, a numeric or nested field read back by Gson as a
        // Double or map fails the String cast.
        null
    }
}

/**
 * A push with no payload also gives null.
 */
internal fun MpsPush.toIntent(): Intent? {
    return payload?.toIntent()
}
