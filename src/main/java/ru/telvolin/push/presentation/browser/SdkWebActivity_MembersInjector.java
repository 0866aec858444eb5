/*
 * Sets the single viewModel field of an SdkWebActivity from a stored BrowserViewModel Provider.
 */
package ru.telvolin.push.presentation.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SdkWebActivity_MembersInjector implements MembersInjector<SdkWebActivity> {
    private final Provider<BrowserViewModel> viewModelProvider;

    public SdkWebActivity_MembersInjector(Provider<BrowserViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<SdkWebActivity> create(Provider<BrowserViewModel> viewModelProvider) {
        return new SdkWebActivity_MembersInjector(viewModelProvider);
    }

    public static void injectViewModel(SdkWebActivity sdkWebActivity, BrowserViewModel browserViewModel) {
        sdkWebActivity.viewModel = browserViewModel;
    }

    /**
     * Fetches a view model from the provider on each call, so injecting the same activity twice
     * may assign a different instance.
     */
    public void injectMembers(SdkWebActivity sdkWebActivity) {
        injectViewModel(sdkWebActivity, this.viewModelProvider.get());
    }
}
