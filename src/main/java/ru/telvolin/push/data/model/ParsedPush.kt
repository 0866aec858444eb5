/*
 * Turns an incoming Bundle into one of four typed push variants, or the Invalid object, from a
 * message-type entry and a push type read from the bundle. createFrom is the entry point. Each
 * variant keeps the bundle and its PushType, plus bitmap and icon slots that start as null. The
 * shared accessors read one NotificationData that is parsed lazily from the bundle. asPushInfo
 * packs those values into a PushInfo, and Video adds its video URI.
 */
package ru.telvolin.push.data.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.PushInfo
import ru.telvolin.components.domain.model.PushType
import ru.telvolin.components.domain.model.UriType
import ru.telvolin.push.utils.extensions.pushType

@Keep
sealed class ParsedPush {

    @Keep
    data class Simple(
        override val bundle: Bundle,
        override val pushType: PushType.Simple
    ) : ParsedPush() {
        /**
         * Declared in the body rather than the constructor, so the bitmaps are left out of the
         * data class equals, hashCode, copy and toString.
         */
        override var bitmap: Bitmap? = null
        override var icon: Bitmap? = null
    }

    @Keep
    data class Unc(
        override val bundle: Bundle,
        override val pushType: PushType.Unc
    ) : ParsedPush() {
        override var bitmap: Bitmap? = null
        override var icon: Bitmap? = null
    }

    @Keep
    data class Payment(
        override val bundle: Bundle,
        override val pushType: PushType.Payment
    ) : ParsedPush() {
        override var bitmap: Bitmap? = null
        override var icon: Bitmap? = null
    }

    @Keep
    data class Video(
        override val bundle: Bundle,
        override val pushType: PushType.Video
    ) : ParsedPush() {
        override var bitmap: Bitmap? = null
        override var icon: Bitmap? = null
        /**
         * Like the bitmaps, these stay outside equals and copy, so a copied Video starts with them
         * null.
         */
        var thumbnail: Bitmap? = null
        var playerTarget: Uri? = null

        /**
         * Builds the shared PushInfo first, then copies it with only videoUri changed.
         */
        override fun asPushInfo(): PushInfo =
            super.asPushInfo().copy(videoUri = pushType.videoUri)
    }

    @Keep
    data object Invalid : ParsedPush() {
        /**
         * Each read builds a fresh placeholder, and writes to bitmap and icon are dropped, so
         * reads always return null.
         */
        override val bundle: Bundle get() = Bundle()
        override val pushType: PushType get() = PushType.Simple(UriType.RawLink(""))
        override var bitmap: Bitmap?
            get() = null
            set(value) {}
        override var icon: Bitmap?
            get() = null
            set(value) {}
    }

    companion object {
        fun createFrom(bundle: Bundle): ParsedPush {
            // A missing key or a value of another type gives Invalid rather than throwing.
            val type = bundle["KEY_MESSAGE_TYPE"] as? MessageType
                ?: return Invalid
            val pushType = bundle.pushType
                ?: return Invalid

            // Only Push and HiddenNotification produce a variant; any other MessageType maps to
            // Invalid.
            return when (type) {
                MessageType.Push,
                MessageType.HiddenNotification -> when (pushType) {
                    is PushType.Unc -> Unc(bundle, pushType)
                    is PushType.Simple -> Simple(bundle, pushType)
                    is PushType.Video -> Video(bundle, pushType)
                    is PushType.Payment -> Payment(bundle, pushType)
                }
                else -> Invalid
            }
        }
    }

    /**
     * Lazy because bundle is an abstract property set by the subclass constructor, which runs
     * after this base class initializes; it also parses the bundle at most once per instance.
     */
    val data: NotificationData by lazy {
        NotificationData.fromBundle(bundle)
    }
    abstract val bundle: Bundle
    abstract val pushType: PushType

    val iconUrl: String get() = data.iconUrl

    open fun asPushInfo(): PushInfo = PushInfo(
        id = id,
        msisdn = msisdn,
        informId = informId,
        url = url,
        title = title,
        text = body,
        hasProfile = hasProfile,
        titleOpen = titleOpen,
        textOpen = bodyOpen,
        imageUri = imageUrl,
        iconUrl = iconUrl,
        gtmDesc = gtmDesc
    )

    abstract var icon: Bitmap?

    abstract var bitmap: Bitmap?

    private fun parseClientAppName(bundle: Bundle): String =
        bundle.getString("KEY_CLIENT_APP", "")

    /**
     * Reads KEY_CLIENT_APP once and falls back to an empty string when the key is absent.
     */
    val clientAppName: String by lazy {
        parseClientAppName(bundle)
    }

    val body: String get() = data.text

    val gtmDesc: String get() = data.gtmDesc
    val hasProfile: Boolean get() = data.hasProfile

    /**
     * An empty textOpen becomes null, so "" yields null and "abc" stays "abc"; titleOpen below
     * follows the same rule.
     */
    val bodyOpen: String?
        get() = data.textOpen.let {
            if (it.isEmpty()) null else it
        }

    val date: String get() = data.date
    val id: Int get() = data.id
    val imageUrl: String get() = data.attachmentUrl
    val informId: String get() = data.informId
    val msisdn: String get() = data.msisdn
    val title: String get() = data.title
    val titleOpen: String?
        get() = data.titleOpen.let {
            if (it.isEmpty()) null else it
        }

    /**
     * Taken from the push type's URI, not from NotificationData.
     */
    val url: String get() = pushType.uriType.uri
    val isOnTop: Boolean get() = data.isOnTop
    val isOriginal: Boolean get() = data.isOriginal
}
