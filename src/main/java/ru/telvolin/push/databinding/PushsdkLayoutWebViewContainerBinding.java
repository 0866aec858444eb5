/*
 * Binds the web view container layout, whose root FrameLayout doubles as the container and holds a
 * ProgressBar. bind looks up only the progress bar by ID; the container field is the root cast to
 * FrameLayout, so getRoot, getRootLayout and webViewContainer all return the same object.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutWebViewContainerBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ProgressBar progressBar;

    /**
     * Same instance as rootView, not a separate child view.
     */
    @NonNull public final FrameLayout webViewContainer;

    private PushsdkLayoutWebViewContainerBinding(
                @NonNull final FrameLayout rootView,
                @NonNull final ProgressBar progressBar,
                @NonNull final FrameLayout webViewContainer
    ) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PushsdkLayoutWebViewContainerBinding bind(@NonNull final View rootView) {
        // The only required child; when it is absent, the exception names progress_bar through its
        // resource name.
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // A root that is not a FrameLayout throws ClassCastException here, before any binding is
        // made.
        FrameLayout webViewContainer = (FrameLayout) rootView;

        return new PushsdkLayoutWebViewContainerBinding((FrameLayout) rootView,
                progressBar, webViewContainer);
    }

    @NonNull
    public static PushsdkLayoutWebViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutWebViewContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here; attaching is the separate addView below, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.pushsdk_layout_web_view_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
