/*
 * Response that holds the MPS token read from the JSON key "token".
 */
package ru.telvolin.push.mps.data.network.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class GetMpsTokenResponse(
    @Expose
    @SerializedName("token")
    val mpsToken: String
) {

    companion object {
        /**
         * Readable text for each listed HTTP status; any unlisted code gives null on lookup.
         */
        val errors = mapOf(
            400 to "Incorrect request body",
            500 to "Internal server error"
        )
    }
}
