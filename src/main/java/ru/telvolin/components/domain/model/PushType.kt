/*
 * Sealed serializable hierarchy of four variants, each exposing a UriType, so a when over PushType
 * can be exhaustive without an else branch.
 */
package ru.telvolin.components.domain.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed class PushType {

    abstract val uriType: UriType

    @Keep
    @Serializable
    data class Simple(override val uriType: UriType) : PushType()

    @Keep
    @Serializable
    data class Payment(override val uriType: UriType.PaymentLink) : PushType()

    @Keep
    @Serializable
    data class Video(
        override val uriType: UriType,
        val videoUri: String,
    ) : PushType()

    @Keep
    @Serializable
    data class Unc(override val uriType: UriType) : PushType()
}
