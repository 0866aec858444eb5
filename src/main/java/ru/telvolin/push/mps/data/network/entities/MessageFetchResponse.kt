/*
 * Gson result of a message fetch: a context string plus the list of fetched messages, and since
 * messages is a var the list can be replaced after parsing.
 */
package ru.telvolin.push.mps.data.network.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telvolin.push.mps.domain.model.MpsFetchedMessage

@Keep
class MessageFetchResponse(
    @Expose
    @SerializedName("context")
    val context: String,

    @Expose
    @SerializedName("messages")
    var messages: List<MpsFetchedMessage>
) {

    companion object {
        /**
         * Readable text for each listed HTTP status; any unlisted code gives null on lookup.
         */
        val errors = mapOf(
            400 to "Incorrect request",
            500 to "The resource can not be found"
        )
    }
}
