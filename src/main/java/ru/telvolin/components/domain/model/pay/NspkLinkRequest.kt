/*
 * Holds an identity token, an app value and a data string as a Gson request body whose JSON keys
 * match the property names.
 */
package ru.telvolin.components.domain.model.pay

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class NspkLinkRequest(
    @field:Expose @field:SerializedName("idToken") val idToken: String,
    @field:Expose @field:SerializedName("app") val app: String,
    @field:Expose @field:SerializedName("data") val data: String,
)
