/*
 * Bank apps for NSPK payments: banks known or installed on the device, a remembered last choice,
 * and suspending fetches of the bank list and of SBP payment URIs.
 */
package ru.telvolin.components.nspk.domain.repo

import androidx.annotation.Keep

import ru.telvolin.components.nspk.BankAppInfo

@Keep
interface NspkRepository {

    fun getLastUsedAppId(): String

    fun getInstalledApps(): Map<String, BankAppInfo>

    fun getDefaultBankApp(paymentUri: String): BankAppInfo?

    fun getOrderedBankApps(): List<BankAppInfo>

    fun setLastUsedAppId(value: String)

    suspend fun fetchBanks(): List<BankAppInfo>

    suspend fun fetchBank(id: String): BankAppInfo?

    suspend fun requestSbpUri(uuid: String): String
}
