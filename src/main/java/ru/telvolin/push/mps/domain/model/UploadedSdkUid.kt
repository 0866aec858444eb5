package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Upload status of a [SdkUid].
 */
@Keep
data class UploadedSdkUid(
    @Expose @SerializedName("uid") val uid: String,
    @Expose @SerializedName("isUploaded") val isUploaded: Boolean
)
