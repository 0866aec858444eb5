/*
 * Gson model of a device's notification state: app, SDK and OS versions, Firebase token, a global
 * enabled flag and per-channel settings, optionally with installation data and a timezone.
 */
package ru.telvolin.push.data.network.settings

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.data.model.InstallationData

/**
 * installation and timezone are nullable, so an instance can be built without them; every other
 * property must be set.
 */
@Keep
data class NotificationSettings(
    @Expose @SerializedName("app") val app: String,
    @Expose @SerializedName("appVersion") val appVersion: String,
    @Expose @SerializedName("sdkVersion") val sdkVersion: String,
    @Expose @SerializedName("osVersion") val osVersion: String,
    @Expose @SerializedName("firebaseToken") val firebaseToken: String,
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean,
    @Expose @SerializedName("channels") val channels: List<NotificationChannelSettings>,
    @Expose @SerializedName("installation") val installation: InstallationData?,
    @Expose @SerializedName("timezone") val timezone: Int?,
)
