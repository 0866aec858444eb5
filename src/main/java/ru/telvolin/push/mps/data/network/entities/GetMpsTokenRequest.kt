/*
 * Gson body asking for an MPS token; oldMpsToken goes out under the key "oldToken" and is null
 * unless an earlier token is passed.
 */
package ru.telvolin.push.mps.data.network.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class GetMpsTokenRequest(
    @Expose
    @SerializedName("app")
    val app: String,

    @Expose
    @SerializedName("installation")
    val installation: String,

    @Expose
    @SerializedName("oldToken")
    val oldMpsToken: String? = null
)
