/*
 * Gson body for fetching messages with an MPS token; autoAck defaults to false, while context and
 * lockDuration stay null unless the caller sets them.
 */
package ru.telvolin.push.mps.data.network.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class MessageFetchRequest(
    @Expose
    @SerializedName("token")
    val mpsToken: String,

    @Expose
    @SerializedName("autoack")
    val autoAck: Boolean = false,

    @Expose
    @SerializedName("context")
    val context: String? = null,

    @Expose
    @SerializedName("lockDuration")
    val lockDuration: Long? = null
)
