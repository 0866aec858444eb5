package ru.telvolin.push.data.model

import androidx.annotation.Keep

import n9.Expose
import n9.SerializedName

/**
 * uniqueId has no default. sequence is optional and is null when not given.
 */
@Keep
class InstallationData(
    @Expose @SerializedName("uniqueID") val uniqueId: String,
    @Expose @SerializedName("sequence") val sequence: Int? = null,
)
