/*
 * Fills the presenter, push intent handler and image loader fields of an SdkPlayerActivity from
 * stored Providers, resolving each one only when injectMembers runs. The static inject methods
 * assign straight to the fields, so those fields must be reachable from this package.
 */
package ru.telvolin.push.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telvolin.components.domain.image.ImageLoader;
import ru.telvolin.push.presentation.notification.handler.PushIntentHandler;
import ru.telvolin.push.presentation.ui.Contract;

public final class SdkPlayerActivity_MembersInjector implements MembersInjector<SdkPlayerActivity> {
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<Contract.Presenter> presenterProvider;
    private final Provider<PushIntentHandler> pushIntentHandlerProvider;

    /**
     * Takes providers in the order presenter, intent handler, image loader, which differs from the
     * order the fields are declared in; create uses the same order, so the two must change
     * together.
     */
    public SdkPlayerActivity_MembersInjector(Provider<Contract.Presenter> presenterProvider, Provider<PushIntentHandler> pushIntentHandlerProvider, Provider<ImageLoader> imageLoaderProvider) {
        this.presenterProvider = presenterProvider;
        this.pushIntentHandlerProvider = pushIntentHandlerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    public static MembersInjector<SdkPlayerActivity> create(Provider<Contract.Presenter> presenterProvider, Provider<PushIntentHandler> pushIntentHandlerProvider, Provider<ImageLoader> imageLoaderProvider) {
        return new SdkPlayerActivity_MembersInjector(presenterProvider, pushIntentHandlerProvider, imageLoaderProvider);
    }

    public static void injectImageLoader(SdkPlayerActivity sdkPlayerActivity, ImageLoader imageLoader) {
        sdkPlayerActivity.imageLoader = imageLoader;
    }

    public static void injectPresenter(SdkPlayerActivity sdkPlayerActivity, Contract.Presenter presenter) {
        sdkPlayerActivity.presenter = presenter;
    }

    public static void injectPushIntentHandler(SdkPlayerActivity sdkPlayerActivity, PushIntentHandler pushIntentHandler) {
        sdkPlayerActivity.pushIntentHandler = pushIntentHandler;
    }

    /**
     * Resolves and assigns the presenter first, then the intent handler, then the image loader;
     * every call fetches each provider again.
     */
    public void injectMembers(SdkPlayerActivity sdkPlayerActivity) {
        injectPresenter(sdkPlayerActivity, this.presenterProvider.get());
        injectPushIntentHandler(sdkPlayerActivity, this.pushIntentHandlerProvider.get());
        injectImageLoader(sdkPlayerActivity, this.imageLoaderProvider.get());
    }
}
