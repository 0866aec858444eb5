package ru.telvolin.push.di;

import androidx.lifecycle.ViewModelStoreOwner;

import ba.b_2;
import ba.d_2;

import hb.a_2;

import ru.telvolin.push.data.domain.HostCheckUseCase;
import ru.telvolin.push.presentation.browser.BrowserViewModel;
import ru.telvolin.push.sdk.PushSdkClient;

/**
 * Builds BrowserViewModel from the module and three provided inputs. Every get() reads all three
 * providers again, with no value kept between calls.
 */
public final class SdkBrowserModule_ProvidesViewModelFactory implements b_2<BrowserViewModel> {
  private final SdkBrowserModule module;

  private final a_2<ViewModelStoreOwner> viewModelStoreOwnerProvider;

  private final a_2<PushSdkClient> pushSdkClientProvider;

  private final a_2<HostCheckUseCase> hostCheckUseCaseProvider;

  public SdkBrowserModule_ProvidesViewModelFactory(SdkBrowserModule module,
      a_2<ViewModelStoreOwner> viewModelStoreOwnerProvider,
      a_2<PushSdkClient> pushSdkClientProvider,
      a_2<HostCheckUseCase> hostCheckUseCaseProvider) {
    this.module = module;
    this.viewModelStoreOwnerProvider = viewModelStoreOwnerProvider;
    this.pushSdkClientProvider = pushSdkClientProvider;
    this.hostCheckUseCaseProvider = hostCheckUseCaseProvider;
  }

  @Override
  public BrowserViewModel get() {
    // Providers are read in argument order: owner, then client, then host check. If one get()
    // throws, the later providers are not read.
    return providesViewModel(module, viewModelStoreOwnerProvider.get(), pushSdkClientProvider.get(), hostCheckUseCaseProvider.get());
  }

  public static SdkBrowserModule_ProvidesViewModelFactory create(SdkBrowserModule module,
      a_2<ViewModelStoreOwner> viewModelStoreOwnerProvider,
      a_2<PushSdkClient> pushSdkClientProvider,
      a_2<HostCheckUseCase> hostCheckUseCaseProvider) {
    return new SdkBrowserModule_ProvidesViewModelFactory(module, viewModelStoreOwnerProvider, pushSdkClientProvider, hostCheckUseCaseProvider);
  }

  public static BrowserViewModel providesViewModel(SdkBrowserModule instance,
      ViewModelStoreOwner viewModelStoreOwner, PushSdkClient pushSdkClient,
      HostCheckUseCase hostCheckUseCase) {
    // The module's result is passed through d_2.d before it is returned, as in the other
    // factories.
    return d_2.d(instance.providesViewModel(viewModelStoreOwner, pushSdkClient, hostCheckUseCase));
  }
}
