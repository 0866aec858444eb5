/*
 * Lists the message kinds the SDK handles, together with the string keys used with them, and looks
 * up a type by its exact constant name.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

@Keep
enum class MessageType {
    Push,
    Command,
    FcmToken,
    MpsToken,
    HmsToken,
    Login,
    Logout,
    Contact,
    HiddenNotification;

    companion object {
        const val KEY = "KEY_MESSAGE_TYPE"
        const val KEY_CONTENT_TYPE = "KEY_CONTENT_TYPE"
        const val KEY_FCM_TOKEN = "KEY_FCM_TOKEN"
        const val KEY_MPS_TOKEN = "KEY_MPS_TOKEN"
        const val KEY_HMS_TOKEN = "KEY_HMS_TOKEN"
        const val KEY_ID_TOKEN = "KEY_ID_TOKEN"
        const val KEY_CONTACT = "KEY_CONTACT"

        private val map: Map<String, MessageType> = MessageType.entries.associateBy { it.name }

        /**
         * The lookup is case-sensitive and returns null for unknown names: "Push" gives Push, but
         * "push" gives null.
         */
        fun get(name: String): MessageType? {
            return map[name]
        }
    }
}
