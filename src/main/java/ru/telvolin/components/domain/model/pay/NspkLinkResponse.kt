package ru.telvolin.components.domain.model.pay

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of generate_nspk_link. url is the payment link; Gson leaves it null when the body has
 * none.
 */
@Keep
class NspkLinkResponse(
    @field:Expose @field:SerializedName("url") val url: String?,
)
