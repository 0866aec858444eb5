/*
 * Holds one message returned by the MPS fetch, mapped by Gson from the messageID, createdAt and
 * data fields, where data may be null.
 */
package ru.telvolin.push.mps.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class MpsFetchedMessage(
    @SerializedName("messageID")
    @Expose
    val messageID: String,

    @SerializedName("createdAt")
    @Expose
    var createdAt: String,

    @SerializedName("data")
    @Expose
    var data: MpsPush?,
)
