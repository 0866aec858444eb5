/*
 * Provides the browser screen's view model, scoped to the browser component. It builds a factory
 * whose initializer constructs BrowserViewModel from the client and the host check use case. It
 * then asks ViewModelProvider for the model, so an owner that already holds one gets the existing
 * instance back.
 */
package ru.telvolin.push.di

import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

import ru.telvolin.push.data.domain.HostCheckUseCase
import ru.telvolin.push.di.scopes.BrowserScope
import ru.telvolin.push.presentation.browser.BrowserViewModel
import ru.telvolin.push.sdk.PushSdkClient

@Keep
internal class SdkBrowserModule {
    @BrowserScope
    fun providesViewModel(
        viewModelStoreOwner: ViewModelStoreOwner,
        pushSdkClient: PushSdkClient,
        hostCheckUseCase: HostCheckUseCase
    ): BrowserViewModel {
        // The initializer runs only when the owner's store has no BrowserViewModel yet. Later
        // requests to the same store reuse the stored instance.
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(BrowserViewModel::class) {
                createViewModel(pushSdkClient, hostCheckUseCase)
            }
        }.build()
        return ViewModelProvider(viewModelStoreOwner, factory)[BrowserViewModel::class.java]
    }

    private fun createViewModel(client: PushSdkClient, hostCheckUseCase: HostCheckUseCase): BrowserViewModel {
        return BrowserViewModel(client, hostCheckUseCase)
    }
}
