package ru.telvolin.push.data.model

import android.os.Bundle
import androidx.annotation.Keep
import org.json.JSONObject
import ru.telvolin.components.utils.Constants.FEATURE_FLAG_PUSH_ON_TOP
import ru.telvolin.components.utils.Constants.FEATURE_MASK_PUSH_ON_TOP
import ru.telvolin.components.utils.Constants.PUSH_BODY
import ru.telvolin.components.utils.Constants.PUSH_BODY_OPEN
import ru.telvolin.components.utils.Constants.PUSH_DATE
import ru.telvolin.components.utils.Constants.PUSH_FEATURE_FLAGS
import ru.telvolin.components.utils.Constants.PUSH_GTM_DESC
import ru.telvolin.components.utils.Constants.PUSH_HAS_PROFILE
import ru.telvolin.components.utils.Constants.PUSH_ICON
import ru.telvolin.components.utils.Constants.PUSH_ID
import ru.telvolin.components.utils.Constants.PUSH_IMAGE
import ru.telvolin.components.utils.Constants.PUSH_IMAGE_MPS
import ru.telvolin.components.utils.Constants.PUSH_INFORM_ID
import ru.telvolin.components.utils.Constants.PUSH_IS_ORIG
import ru.telvolin.components.utils.Constants.PUSH_LIFETIME
import ru.telvolin.components.utils.Constants.PUSH_MSISDN
import ru.telvolin.components.utils.Constants.PUSH_TITLE
import ru.telvolin.components.utils.Constants.PUSH_TITLE_OPEN
import ru.telvolin.components.utils.Constants.PUSH_URL
import ru.telvolin.components.utils.Constants.PUSH_VIDEO
import ru.telvolin.components.utils.extentions.hash
import ru.telvolin.push.utils.extensions.getOrDefault
import ru.telvolin.push.utils.extensions.getOrEmpty
import ru.telvolin.push.utils.extensions.getOrFalse

/**
 * The fields of a push that its notification is built from. It is read from the push bundle and
 * stored as JSON, so a shown push can be rebuilt later and moved to the top.
 *
 * @property id notification id
 * @property date time the push came, in the push date format
 * @property lifetime time the push may be moved to the top after [date], in milliseconds
 * @property isOriginal false for a push rebuilt from stored data
 * @property featureFlags bit flags of the push; bit 0 is push-on-top
 */
@Keep
data class NotificationData(
    val id: Int,
    val informId: String,
    val msisdn: String,
    val url: String,
    val title: String,
    val titleOpen: String,
    val text: String,
    val textOpen: String,
    val attachmentUrl: String,
    val videoUrl: String,
    val iconUrl: String,
    val gtmDesc: String,
    val hasProfile: Boolean,
    val date: String,
    val lifetime: Long,
    val isOriginal: Boolean,
    val featureFlags: Int,
) {

    val isOnTop: Boolean
        get() = featureFlags and FEATURE_MASK_PUSH_ON_TOP == FEATURE_FLAG_PUSH_ON_TOP

    fun toJson(): JSONObject = JSONObject().apply {
        put(PUSH_ID, id)
        put(PUSH_INFORM_ID, informId)
        put(PUSH_MSISDN, msisdn)
        put(PUSH_URL, url)
        put(PUSH_TITLE, title)
        put(PUSH_TITLE_OPEN, titleOpen)
        put(PUSH_BODY, text)
        put(PUSH_BODY_OPEN, textOpen)
        put(PUSH_IMAGE, attachmentUrl)
        put(PUSH_VIDEO, videoUrl)
        put(PUSH_ICON, iconUrl)
        put(PUSH_GTM_DESC, gtmDesc)
        put(PUSH_HAS_PROFILE, hasProfile)
        put(PUSH_DATE, date)
        put(PUSH_LIFETIME, lifetime)
        put(PUSH_IS_ORIG, isOriginal)
        put(PUSH_FEATURE_FLAGS, featureFlags)
    }

    /**
     * The push as a bundle again, with the keys it came with. [isOriginal] is left out, so a push
     * rebuilt from this bundle reads as a repeat of the shown one.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString(PUSH_ID, id.toString())
        putString(PUSH_INFORM_ID, informId)
        putString(PUSH_MSISDN, msisdn)
        putString(PUSH_URL, url)
        putString(PUSH_TITLE, title)
        putString(PUSH_TITLE_OPEN, titleOpen)
        putString(PUSH_BODY, text)
        putString(PUSH_BODY_OPEN, textOpen)
        putString(PUSH_IMAGE, attachmentUrl)
        putString(PUSH_ICON, iconUrl)
        putString(PUSH_GTM_DESC, gtmDesc)
        putString(PUSH_HAS_PROFILE, hasProfile.toString())
        putString(PUSH_DATE, date)
        putLong(PUSH_LIFETIME, lifetime)
        putString(PUSH_FEATURE_FLAGS, featureFlags.toString())
        // Absent and empty video links are both dropped, so the rebuilt push keeps its type.
        if (videoUrl.isNotEmpty()) putString(PUSH_VIDEO, videoUrl)
    }

    companion object {
        /**
         * A numeric message id is the notification id itself, as PushInfo.toBundle writes it.
         * Any other id, or the inform id when there is none, is hashed to a non-negative number.
         */
        private fun notificationId(messageId: String?, informId: String): Int =
            messageId?.toIntOrNull() ?: ((messageId ?: informId).hash() and Int.MAX_VALUE)

        /**
         * Missing strings are read as "", a missing lifetime as 0 and missing flags as off.
         * MPS pushes carry their picture under "image" instead of "attachment-url".
         */
        fun fromBundle(bundle: Bundle): NotificationData {
            val informId = bundle.getString(PUSH_INFORM_ID, "")
            return NotificationData(
                id = notificationId(bundle.getString(PUSH_ID), informId),
                informId = informId,
                msisdn = bundle.getString(PUSH_MSISDN, ""),
                url = bundle.getString(PUSH_URL, ""),
                title = bundle.getString(PUSH_TITLE, ""),
                titleOpen = bundle.getString(PUSH_TITLE_OPEN, ""),
                text = bundle.getString(PUSH_BODY, ""),
                textOpen = bundle.getString(PUSH_BODY_OPEN, ""),
                attachmentUrl = bundle.getString(PUSH_IMAGE) ?: bundle.getString(PUSH_IMAGE_MPS, ""),
                videoUrl = bundle.getString(PUSH_VIDEO, ""),
                iconUrl = bundle.getString(PUSH_ICON, ""),
                gtmDesc = bundle.getString(PUSH_GTM_DESC, ""),
                hasProfile = bundle.getString(PUSH_HAS_PROFILE)?.toBoolean() ?: false,
                date = bundle.getString(PUSH_DATE, ""),
                lifetime = bundle.getLong(PUSH_LIFETIME, 0L),
                isOriginal = bundle.getBoolean(PUSH_IS_ORIG, false),
                featureFlags = bundle.getString(PUSH_FEATURE_FLAGS)?.toIntOrNull() ?: 0
            )
        }

        /**
         * Reads what [toJson] wrote. Throws if the text is not a JSON object.
         */
        fun fromJson(json: String): NotificationData {
            val jsonObject = JSONObject(json)
            return NotificationData(
                id = jsonObject.getOrDefault(PUSH_ID, 0L).toInt(),
                informId = jsonObject.getOrEmpty(PUSH_INFORM_ID),
                msisdn = jsonObject.getOrEmpty(PUSH_MSISDN),
                url = jsonObject.getOrEmpty(PUSH_URL),
                title = jsonObject.getOrEmpty(PUSH_TITLE),
                titleOpen = jsonObject.getOrEmpty(PUSH_TITLE_OPEN),
                text = jsonObject.getOrEmpty(PUSH_BODY),
                textOpen = jsonObject.getOrEmpty(PUSH_BODY_OPEN),
                attachmentUrl = jsonObject.getOrEmpty(PUSH_IMAGE),
                videoUrl = jsonObject.getOrEmpty(PUSH_VIDEO),
                iconUrl = jsonObject.getOrEmpty(PUSH_ICON),
                gtmDesc = jsonObject.getOrEmpty(PUSH_GTM_DESC),
                hasProfile = jsonObject.getOrFalse(PUSH_HAS_PROFILE),
                date = jsonObject.getOrEmpty(PUSH_DATE),
                lifetime = jsonObject.getOrDefault(PUSH_LIFETIME, 0L),
                isOriginal = jsonObject.getOrFalse(PUSH_IS_ORIG),
                featureFlags = jsonObject.getOrDefault(PUSH_FEATURE_FLAGS, 0L).toInt()
            )
        }
    }
}
