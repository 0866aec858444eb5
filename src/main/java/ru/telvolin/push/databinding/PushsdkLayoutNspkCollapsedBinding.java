/*
 * Binds the two text views of the pushsdk_layout_nspk_collapsed layout to typed fields so callers
 * avoid repeated lookups. Both inflate overloads inflate the layout and pass the result to bind.
 * bind looks up each required child in a fixed order and either builds the immutable holder or
 * throws an exception naming the first view it could not find.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutNspkCollapsedBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView collapsedText;

    @NonNull
    public final TextView collapsedTitle;

    private PushsdkLayoutNspkCollapsedBinding(@NonNull LinearLayout rootView, @NonNull TextView collapsedText, @NonNull TextView collapsedTitle) {
        this.rootView = rootView;
        this.collapsedText = collapsedText;
        this.collapsedTitle = collapsedTitle;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PushsdkLayoutNspkCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        return PushsdkLayoutNspkCollapsedBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutNspkCollapsedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is always passed here, so parent only supplies layout params and attaching is done
        // explicitly below; with attachToParent true and a null parent, addView throws a
        // NullPointerException.
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_nspk_collapsed, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutNspkCollapsedBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutNspkCollapsedBinding bind(@NonNull View rootView) {
        // id works as a cursor: when collapsed_text is found but collapsed_title is not, id still
        // holds collapsed_title at the throw, so the message names that view.
        int id = R.id.collapsed_text;
        TextView collapsedText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (collapsedText != null) {
            id = R.id.collapsed_title;
            TextView collapsedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (collapsedTitle != null) {
                return new PushsdkLayoutNspkCollapsedBinding((LinearLayout) rootView, collapsedText, collapsedTitle);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
