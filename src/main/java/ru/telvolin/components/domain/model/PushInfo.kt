/*
 * Holds one push notification's data as a serializable data class and turns it into an Android
 * Bundle. Only id, msisdn, url, title and text go into the Bundle, and the optional fields are
 * left out.
 */
package ru.telvolin.components.domain.model

import android.os.Bundle
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ru.telvolin.components.utils.annotations.Version

@Version(major = 1, minor = 0, patch = 0)
@Keep
@Serializable
data class PushInfo(
    val id: Int,
    val msisdn: String,
    val informId: String,
    val url: String,
    val title: String,
    val text: String,
    val hasProfile: Boolean,
    val titleOpen: String? = null,
    val textOpen: String? = null,
    val imageUri: String? = null,
    val videoUri: String? = null,
    val iconUrl: String? = null,
    val gtmDesc: String? = null
) {
    companion object {
        /**
         * toBundle does not use this key itself.
         */
        const val PUSH_INFO_KEY = "push_info"

        /**
         * Because this extension is declared inside the companion, callers outside the class must
         * import it from PushInfo.Companion.
         */
        fun PushInfo.toBundle(): Bundle {
            return Bundle().apply {
                // Inside apply, `this` is the Bundle, so the labelled receiver reads the PushInfo
                // fields. The id is stored as a string, so an id of 42 becomes "42".
                putString("message_id", this@toBundle.id.toString())
                putString("msisdn", this@toBundle.msisdn)
                putString("url", this@toBundle.url)
                putString("title", this@toBundle.title)
                putString("text", this@toBundle.text)
            }
        }
    }
}
