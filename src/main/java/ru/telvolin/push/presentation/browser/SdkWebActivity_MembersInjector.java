package ru.telvolin.push.presentation.browser;

import dagger.MembersInjector;

/**
 * Sets only the viewModel field, which must stay non-private in SdkWebActivity. Every
 * injectMembers call fetches a fresh value from the provider.
 */
public final class SdkWebActivity_MembersInjector implements MembersInjector<SdkWebActivity> {
    private final hb.a_2<BrowserViewModel> viewModelProvider;

    public SdkWebActivity_MembersInjector(hb.a_2<BrowserViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<SdkWebActivity> create(hb.a_2<BrowserViewModel> viewModelProvider) {
        return new SdkWebActivity_MembersInjector(viewModelProvider);
    }

    public static void injectViewModel(SdkWebActivity sdkWebActivity, BrowserViewModel browserViewModel) {
        sdkWebActivity.viewModel = browserViewModel;
    }

    public void injectMembers(SdkWebActivity sdkWebActivity) {
        injectViewModel(sdkWebActivity, this.viewModelProvider.get());
    }
}
