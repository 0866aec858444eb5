/*
 * Checks NspkUri's recognition of payment links by host and type, its parsing of the bank and the
 * amount, and its lookup of a preloaded bank app from the bank parameter.
 */
package ru.telvolin.components.web.uri

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.components.nspk.NspkConstants

@RunWith(RobolectricTestRunner::class)
class NspkUriTest {

    private val id = "AD10006M8KH3KPKR8B3P6BC2PSKT9MEF"

    @Test
    fun `QR links of types 01 and 02 and subscription links of type 03 are NSPK links`() {
        assertTrue(NspkUri.isNspkUri("https://qr.nspk.ru/$id?type=01&bank=100000000017&crc=AB12"))
        assertTrue(NspkUri.isNspkUri("https://qr.nspk.ru/$id?type=02&bank=100000000017&sum=12345&cur=RUB&crc=AB12"))
        assertTrue(NspkUri.isNspkUri("https://sub.nspk.ru/$id?type=03&bank=100000000017&crc=AB12"))

        // Type 03 is accepted only on the sub host; the next two links fail because the ID is
        // lowercase and because the bank has 10 digits instead of 12.
        assertFalse(NspkUri.isNspkUri("https://qr.nspk.ru/$id?type=03&bank=100000000017&crc=AB12"))
        assertFalse(NspkUri.isNspkUri("https://qr.nspk.ru/${id.lowercase()}?type=01&bank=100000000017&crc=AB12"))
        assertFalse(NspkUri.isNspkUri("https://qr.nspk.ru/$id?type=01&bank=1000000017&crc=AB12"))
        // Without a bank parameter create gives null rather than a partial object.
        assertNull(NspkUri.create("https://qr.nspk.ru/$id?type=01&crc=AB12"))
    }

    @Test
    fun `the bank and the sum in kopecks are read from the link`() {
        val withSum = NspkUri.create("https://qr.nspk.ru/$id?type=02&bank=100000000017&sum=12345&cur=RUB&crc=AB12")!!
        assertEquals("100000000017", withSum.params[NspkUri.NSPK_PARAM_BANK])
        // The sum is in kopecks: 12345 becomes 123.45, 5 becomes 0.05, and a link with no sum
        // gives 0.00, each with two decimals.
        assertEquals("123.45", withSum.amount)
        assertEquals("0.05", NspkUri.create("https://qr.nspk.ru/$id?type=02&bank=100000000017&sum=5&cur=RUB&crc=AB12")!!.amount)
        assertEquals("0.00", NspkUri.create("https://qr.nspk.ru/$id?type=01&bank=100000000017&crc=AB12")!!.amount)
    }

    @Test
    fun `the bank app is the preloaded one of the link's bank`() {
        assertEquals(NspkConstants.MTS_BANK1_PACKAGE, NspkUri.create("https://qr.nspk.ru/$id?type=01&bank=100000000017&crc=AB12")!!.packageName)
        // A bank with no preloaded app gives a null packageName, while the link itself still
        // parses.
        assertNull(NspkUri.create("https://qr.nspk.ru/$id?type=01&bank=100000000001&crc=AB12")!!.packageName)
    }
}
