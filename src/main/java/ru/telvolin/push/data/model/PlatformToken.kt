/*
 * Gson token model, serialized under the keys "value" and "platform".
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class PlatformToken(
    @SerializedName("value")
    @Expose
    val value: String,

    @SerializedName("platform")
    @Expose
    val platform: String
)
