/*
 * Payload that CallbackApi posts to report a push status, together with app, SDK and OS version
 * details.
 */
package ru.telvolin.push.data.network.callback

import androidx.annotation.Keep
import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.data.model.PushStatus
import ru.telvolin.push.utils.getCurrentTimeIso8601

/**
 * SerializedName fixes the JSON keys, and Expose counts only when Gson excludes unannotated
 * fields; statusTimestamp is taken when the object is constructed, not when it is sent.
 */
@Keep
data class AppCallback(
    @SerializedName("informId")
    @Expose val informId: String,
    @SerializedName("status")
    @Expose val status: PushStatus,
    @SerializedName("app")
    @Expose val app: String,
    @SerializedName("appVersion")
    @Expose val appVersion: String,
    @SerializedName("appUID")
    @Expose val appUID: String,
    @SerializedName("sdkVersion")
    @Expose val sdkVersion: String,
    @SerializedName("osVersion")
    @Expose val osVersion: String,
    @SerializedName("statusTimestamp")
    @Expose val statusTimestamp: String = getCurrentTimeIso8601()
) : Serializable
