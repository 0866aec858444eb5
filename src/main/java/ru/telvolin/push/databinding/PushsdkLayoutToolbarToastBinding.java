/*
 * Binds the exit button, text and title views of the pushsdk_layout_toolbar_toast layout inside a
 * caller-supplied parent. inflate attaches the layout content to that parent and then binds the
 * parent, so the holder's root is the caller's container, not a new view. bind accepts any View as
 * root and performs no cast on it. It checks the three children in order and throws on the first
 * that is missing.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutToolbarToastBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton buttonExit;

    @NonNull
    public final TextView viewText;

    @NonNull
    public final TextView viewTitle;

    private PushsdkLayoutToolbarToastBinding(@NonNull View rootView, @NonNull ImageButton buttonExit, @NonNull TextView viewText, @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.buttonExit = buttonExit;
        this.viewText = viewText;
        this.viewTitle = viewTitle;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PushsdkLayoutToolbarToastBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Explicit runtime check, because the @NonNull annotation alone does not stop a null
        // argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Passing parent as root attaches the inflated content to it, and the return value
        // (parent) is not needed, so bind receives parent directly.
        inflater.inflate(R.layout.pushsdk_layout_toolbar_toast, parent);
        return PushsdkLayoutToolbarToastBinding.bind(parent);
    }

    @NonNull
    public static PushsdkLayoutToolbarToastBinding bind(@NonNull View rootView) {
        // The search covers everything under parent, so views with the same ids that already sit
        // before the new content would be matched first.
        int id = R.id.button_exit;
        ImageButton buttonExit = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonExit != null) {
            id = R.id.view_text;
            TextView viewText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewText != null) {
                id = R.id.view_title;
                TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (viewTitle != null) {
                    // Unlike the other bindings, the root needs no cast here, so any parent type
                    // is accepted as the holder's root.
                    return new PushsdkLayoutToolbarToastBinding(rootView, buttonExit, viewText, viewTitle);
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
