/*
 * Wraps the views of the web activity layout so callers reach its progress overlay, progress bar,
 * SdkWebView and WebErrorView as typed fields. inflate builds the tree from
 * R.layout.pushsdk_layout_web_activity and hands it to bind, which looks up each child by ID and
 * either returns a filled binding or throws. Every field is final and set once in the private
 * constructor, so a binding reflects only the tree it was bound to.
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
import ru.telvolin.push.presentation.browser.SdkWebView;
import ru.telvolin.push.presentation.ui.WebErrorView;

public final class PushsdkLayoutWebActivityBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View progressBackground;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SdkWebView sdkWebView;

    @NonNull
    public final WebErrorView webErrorView;

    private PushsdkLayoutWebActivityBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final View progressBackground,
            @NonNull final ProgressBar progressBar,
            @NonNull final SdkWebView sdkWebView,
            @NonNull final WebErrorView webErrorView
    ) {
        this.rootView = rootView;
        this.progressBackground = progressBackground;
        this.progressBar = progressBar;
        this.sdkWebView = sdkWebView;
        this.webErrorView = webErrorView;
    }

    @NonNull
    public View getRoot() {
        // Returns the same FrameLayout object as getRootLayout, typed as View.
        return getRootLayout();
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    /**
     * Child views are looked up in a fixed order, and the first null result from ViewBindings.a ends the
     * chain. The root must be a FrameLayout, or the cast below throws ClassCastException.
     */
    @NonNull
    public static PushsdkLayoutWebActivityBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the ID that
        // failed; for example, if progress_bar is missing, the exception names progress_bar rather
        // than progress_background.
        int id = R.id.progress_background;
        View progressBackground = ViewBindings.findChildViewById(rootView, id);
        if (progressBackground != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.sdk_web_view;
                SdkWebView sdkWebView = (SdkWebView) ViewBindings.findChildViewById(rootView, id);
                if (sdkWebView != null) {
                    id = R.id.web_error_view;
                    WebErrorView webErrorView = (WebErrorView) ViewBindings.findChildViewById(rootView, id);
                    if (webErrorView != null) {
                        return new PushsdkLayoutWebActivityBinding((FrameLayout) rootView,
                                progressBackground, progressBar, sdkWebView, webErrorView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static PushsdkLayoutWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the layout root is inflated detached, without layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutWebActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToRoot false even when a parent is given, so parent only supplies
        // layout params and attaching is a separate step; with attachToParent true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.pushsdk_layout_web_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
