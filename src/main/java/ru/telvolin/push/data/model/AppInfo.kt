/*
 * Holds app, SDK and OS version details plus the package name, which Gson serializes under the
 * listed names; each field defaults to an empty string.
 */
package ru.telvolin.push.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AppInfo(
    @Expose @SerializedName("appUID") val appUID: String = "",
    @Expose @SerializedName("appVersion") val appVersion: String = "",
    @Expose @SerializedName("sdkVersion") val sdkVersion: String = "",
    @Expose @SerializedName("osVersion") val osVersion: String = "",
    @Expose @SerializedName("packageName") val packageName: String = "",
)
