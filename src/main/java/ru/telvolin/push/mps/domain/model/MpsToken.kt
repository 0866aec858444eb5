package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * MPS token of the device, stored as JSON.
 *
 * @property token MPS токен
 * @property timestamp time the token was received, in epoch milliseconds
 */
@Keep
data class MpsToken(
    @Expose @SerializedName("token") val token: String,
    @Expose @SerializedName("timestamp") val timestamp: Long
)
