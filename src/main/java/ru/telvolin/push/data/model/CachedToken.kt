/*
 * Stores a raw token and whether it has been uploaded. isExpired treats an unparseable token, or
 * one with no expiry, as expired.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

import java.util.concurrent.TimeUnit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CachedToken(
    @Expose @SerializedName("data") val data: String,
    @Expose @SerializedName("isUploaded") val isUploaded: Boolean = false,
) {
    val isExpired: Boolean get() {
        val expireSeconds = SsoIdToken.Fabric.create(data)?.payload?.expireTime ?: return true
        // Expiry is moved five minutes earlier: with expireTime 1000 s, the token counts as
        // expired from 700000 ms.
        val expireTimeMs = TimeUnit.SECONDS.toMillis(expireSeconds) - TimeUnit.MINUTES.toMillis(5)
        return System.currentTimeMillis() >= expireTimeMs
    }
}
