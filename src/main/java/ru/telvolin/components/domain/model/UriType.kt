package ru.telvolin.components.domain.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed class UriType {
    /**
     * Each subtype overrides this as a var, so the URI can be changed on an instance while the
     * base type exposes it read-only.
     */
    abstract val uri: String

    /**
     * Тип ссылки UNC
     */
    @Keep
    @Serializable
    internal data class UncLink(
        override var uri: String,
        val activityClassName: String? = null
    ) : UriType()

    /**
     * Тип ссылки App Deep link
     */
    @Keep
    @Serializable
    internal data class DeepLink(
        override var uri: String,
        val packageName: String,
        val activityClassName: String
    ) : UriType()

    /**
     * Класс дочерних типов для ссылок на оплату
     */
    @Keep
    @Serializable
    sealed class PaymentLink : UriType()

    /**
     * Тип ссылки на оплату в приложении
     */
    @Keep
    @Serializable
    internal data class UmsPay(override var uri: String) : PaymentLink()

    /**
     * Тип ссылки "Через Систему быстрых платежей"
     */
    @Keep
    @Serializable
    internal data class Nspk(
        override var uri: String, val bankId: String
    ) : PaymentLink()

    /**
     * Тип веб ссылки
     */
    @Keep
    @Serializable
    internal data class WebLink(
        override var uri: String,
        val urlSso: String
    ) : UriType()

    /**
     * Тип ссылки, которая будет переходить как deeplink (uri имеет произвольный формат)
     */
    @Keep
    @Serializable
    internal data class RawLink(
        override var uri: String,
        var launcherActivityClassName: String? = null
    ) : UriType()
}
