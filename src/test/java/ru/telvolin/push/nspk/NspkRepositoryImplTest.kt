/*
 * Tests the NSPK repository as the SDK's injector provides it. The tests cover which installed
 * bank apps it lists and in what order, what it does when the bank directory can't be fetched, and
 * how many payment-link requests it allows per payment. Installed packages come from Robolectric's
 * package manager. InstalledPackagesShadow makes getPackageGids throw for packages not installed
 * there, so installing a package is what makes its bank present.
 */
package ru.telvolin.push.nspk

import android.content.pm.PackageInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telvolin.components.nspk.NspkConstants
import ru.telvolin.components.nspk.domain.repo.NspkRepository
import ru.telvolin.push.TestHost
import ru.telvolin.push.di.NspkInjector
import ru.telvolin.push.di.SdkInjector
import java.util.UUID

/**
 * The shadow stands in for the package manager's getPackageGids in every test of this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstalledPackagesShadow::class])
class NspkRepositoryImplTest {

    /** The repository of the SDK's graph, as NspkInjector gets it. */
    private fun repository(): NspkRepository {
        TestHost.create()
        // A fresh injector gets its fields from the SDK component that TestHost.create has just
        // built.
        return NspkInjector().also { SdkInjector.inject(it) }.nspkRepository
    }

    /**
     * A PackageInfo with only its name set is enough for getPackageInfo, and so for the shadow, to
     * find the package.
     */
    private fun install(vararg packageNames: String) = packageNames.forEach { name ->
        shadowOf(TestHost.context.packageManager).installPackage(PackageInfo().apply { packageName = name })
    }

    private fun NspkRepository.order() = getOrderedBankApps().map { it.id }

    @Test
    fun `installed banks come last used first, then the bank of the preloaded scheme, then its second app`() {
        val repository = repository()
        // Nothing is installed yet, so the list is empty even with banks preloaded.
        assertEquals(emptyList<String>(), repository.order())

        install(NspkConstants.MTS_BANK2_PACKAGE)
        assertEquals(listOf(NspkConstants.MTS_BANK2_ID), repository.order())

        install(NspkConstants.MTS_BANK1_PACKAGE)
        // With both apps installed and neither used, the first bank comes ahead of the second.
        assertEquals(listOf(NspkConstants.MTS_BANK1_ID, NspkConstants.MTS_BANK2_ID), repository.order())

        repository.setLastUsedAppId(NspkConstants.MTS_BANK2_ID)
        // Marking the second bank as last used moves it to the front.
        assertEquals(listOf(NspkConstants.MTS_BANK2_ID, NspkConstants.MTS_BANK1_ID), repository.order())
    }

    @Test
    fun `offline the bank directory fetch fails and the preloaded banks stand`() {
        // Installed before create here, unlike in the first test.
        install(NspkConstants.MTS_BANK1_PACKAGE, NspkConstants.MTS_BANK2_PACKAGE)
        val repository = repository()

        // With no bank directory to reach, fetchBanks returns an empty list rather than throwing.
        assertEquals(emptyList<Any>(), runBlocking { repository.fetchBanks() })
        assertEquals(listOf(NspkConstants.MTS_BANK1_ID, NspkConstants.MTS_BANK2_ID), repository.order())
        // The id is looked up in upper case and still matches a preloaded bank.
        assertEquals(NspkConstants.MTS_BANK1_PACKAGE, runBlocking { repository.fetchBank(NspkConstants.MTS_BANK1_ID.uppercase()) }?.packageName)
    }

    @Test
    fun `the payment link is asked of the backend at most ten times per payment`() {
        val repository = repository()
        val payment = "ums://pay?id=${UUID.randomUUID()}"

        // Ten requests for one payment all go through.
        repeat(10) { runBlocking { repository.requestSbpUri(payment) } }
        // runCatching keeps the eleventh call's exception so its failure can be checked.
        val eleventh = runCatching { runBlocking { repository.requestSbpUri(payment) } }

        assertTrue(eleventh.isFailure)
        // Exactly ten requests reached the backend, so the eleventh was refused without one.
        assertEquals(10, TestHost.backend.paymentLinks().count { it.data() == payment })
        // another payment has its own count
        val other = "ums://pay?id=${UUID.randomUUID()}"
        val url = runBlocking { repository.requestSbpUri(other) }
        // The returned URL is the one the backend recorded for that payment.
        assertEquals(TestHost.backend.paymentLinks().single { it.data() == other }.url(), url)
    }
}
