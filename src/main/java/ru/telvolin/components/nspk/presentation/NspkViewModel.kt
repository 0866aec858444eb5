package ru.telvolin.components.nspk.presentation

import android.content.Intent

import androidx.annotation.Keep
import androidx.lifecycle.LiveData

import ru.telvolin.components.nspk.BankAppInfo

@Keep
interface NspkViewModel {

    fun onCreate()

    fun getInstalledApps(): List<BankAppInfo>

    fun getInstalledAppsSorted(paymentUri: String): List<BankAppInfo>

    val nspkState: LiveData<NspkState>

    fun fetchNspkUri(umsUri: String, appInfo: BankAppInfo)

    fun onAppStarted(appId: String)

    fun sendAnalyticsOpened(intent: Intent)

    fun sendCallbackOpened(intent: Intent)
}
