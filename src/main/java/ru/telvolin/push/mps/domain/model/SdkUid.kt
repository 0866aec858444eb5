package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unique id of the SDK installation, stored as JSON in the cache and in AccountManager.
 *
 * @property uid the id
 * @property uidDate creation time of the id, in epoch milliseconds
 */
@Keep
data class SdkUid(
    @Expose @SerializedName("uid") val uid: String,
    @Expose @SerializedName("uidDate") val uidDate: Long
)
