/*
 * Classifies a raw URI as a payment link, trying the UmsPay form before the NSPK form and keeping
 * the original string.
 */
package ru.telvolin.components.nspk

import androidx.annotation.Keep

import ru.telvolin.components.domain.model.UriType
import ru.telvolin.components.web.uri.NspkUri
import ru.telvolin.components.web.uri.UmsPayUri

@Keep
object PaymentLinkResolver {

    fun resolve(rawUri: String): UriType.PaymentLink? {
        val umsLink = UmsPayUri.create(rawUri)
        if (umsLink != null) {
            return UriType.UmsPay(uri = rawUri)
        }
        val nspkLink = NspkUri.create(rawUri)
        // An NSPK match needs a bank param; without one, or when parsing fails, the result is
        // null.
        val bankId = nspkLink?.params?.get("bank") as String?
        if (bankId != null) {
            return UriType.Nspk(uri = rawUri, bankId = bankId)
        }
        return null
    }

}
