/*
 * Carries a unique installation ID and an optional sequence number, which Gson serializes as
 * uniqueID and sequence.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class InstallationData(
    @Expose @SerializedName("uniqueID") val uniqueId: String,
    @Expose @SerializedName("sequence") val sequence: Int? = null,
)
