/*
 * Checks PaymentLinkResolver.resolve on four inputs. A ums pay link with an id becomes UmsPay
 * holding the whole link, and an NSPK link becomes Nspk carrying its bank query value. A pay link
 * with an empty id, or an NSPK path with no query, gives null.
 */
package ru.telvolin.components.nspk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.components.domain.model.UriType

@RunWith(RobolectricTestRunner::class)
class PaymentLinkResolverTest {

    @Test
    fun `a pay link goes through the backend, an NSPK link names its bank, anything else is no payment`() {
        val nspk = "https://qr.nspk.ru/AD10006M8KH3KPKR8B3P6BC2PSKT9MEF?type=02&bank=100000000017&crc=AB12"

        assertEquals(UriType.UmsPay("ums://pay?id=42"), PaymentLinkResolver.resolve("ums://pay?id=42"))
        assertEquals(UriType.Nspk(nspk, "100000000017"), PaymentLinkResolver.resolve(nspk))
        assertNull(PaymentLinkResolver.resolve("ums://pay?id="))
        assertNull(PaymentLinkResolver.resolve("https://qr.nspk.ru/other"))
    }
}
