/*
 * Supplies BrowserViewModel by passing a ViewModelStoreOwner, PushSdkClient and HostCheckUseCase
 * to SdkBrowserModule. Nothing is cached here: each get() reads all three providers again and
 * calls the module again, so reuse of one view model across calls is not handled in this class.
 */
package ru.telvolin.push.di;

import androidx.lifecycle.ViewModelStoreOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.telvolin.push.data.domain.HostCheckUseCase;
import ru.telvolin.push.presentation.browser.BrowserViewModel;
import ru.telvolin.push.sdk.PushSdkClient;

public final class SdkBrowserModule_ProvidesViewModelFactory implements Factory<BrowserViewModel> {
  private final SdkBrowserModule module;

  private final Provider<ViewModelStoreOwner> viewModelStoreOwnerProvider;

  private final Provider<PushSdkClient> pushSdkClientProvider;

  private final Provider<HostCheckUseCase> hostCheckUseCaseProvider;

  public SdkBrowserModule_ProvidesViewModelFactory(SdkBrowserModule module,
      Provider<ViewModelStoreOwner> viewModelStoreOwnerProvider,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<HostCheckUseCase> hostCheckUseCaseProvider) {
    this.module = module;
    this.viewModelStoreOwnerProvider = viewModelStoreOwnerProvider;
    this.pushSdkClientProvider = pushSdkClientProvider;
    this.hostCheckUseCaseProvider = hostCheckUseCaseProvider;
  }

  @Override
  public BrowserViewModel get() {
    // Providers are read left to right, owner, then client, then host check use case; if an
    // earlier one throws, the later ones are never read.
    return providesViewModel(module, viewModelStoreOwnerProvider.get(), pushSdkClientProvider.get(), hostCheckUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same module and providers.
   */
  public static SdkBrowserModule_ProvidesViewModelFactory create(SdkBrowserModule module,
      Provider<ViewModelStoreOwner> viewModelStoreOwnerProvider,
      Provider<PushSdkClient> pushSdkClientProvider,
      Provider<HostCheckUseCase> hostCheckUseCaseProvider) {
    return new SdkBrowserModule_ProvidesViewModelFactory(module, viewModelStoreOwnerProvider, pushSdkClientProvider, hostCheckUseCaseProvider);
  }

  /**
   * Static so a caller holding the three values can build the view model without a factory
   * instance; a null from the module becomes a NullPointerException.
   */
  public static BrowserViewModel providesViewModel(SdkBrowserModule instance,
      ViewModelStoreOwner viewModelStoreOwner, PushSdkClient pushSdkClient,
      HostCheckUseCase hostCheckUseCase) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is
    // returned, as in the other factories.
    return Preconditions.checkNotNullFromProvides(instance.providesViewModel(viewModelStoreOwner, pushSdkClient, hostCheckUseCase));
  }
}
