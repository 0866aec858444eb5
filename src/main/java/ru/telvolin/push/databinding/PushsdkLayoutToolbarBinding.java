/*
 * Binds the toolbar views inside an existing parent rather than owning a separate root. inflate
 * adds the pushsdk_layout_toolbar content directly into the given parent, then binds the parent
 * itself. The holder therefore wraps the caller's container, and getRoot returns that container.
 * bind requires an exit button, a text view and an SdkToolbarTitle to be present somewhere under
 * that root.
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
import ru.telvolin.push.player.widgets.SdkToolbarTitle;

public final class PushsdkLayoutToolbarBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton buttonExit;

    @NonNull
    public final TextView viewText;

    @NonNull
    public final SdkToolbarTitle viewTitle;

    private PushsdkLayoutToolbarBinding(@NonNull View rootView, @NonNull ImageButton buttonExit, @NonNull TextView viewText, @NonNull SdkToolbarTitle viewTitle) {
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
    public static PushsdkLayoutToolbarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here explicitly with
        // the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the new content to parent and
        // returns parent, so no separate addView call is needed.
        inflater.inflate(R.layout.pushsdk_layout_toolbar, parent);
        // bind searches the whole parent; if it already held views with these ids before the new
        // content, those earlier matches are bound instead.
        return PushsdkLayoutToolbarBinding.bind(parent);
    }

    @NonNull
    public static PushsdkLayoutToolbarBinding bind(@NonNull View rootView) {
        int id = R.id.button_exit;
        final ImageButton buttonExit = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonExit != null) {
            id = R.id.view_text;
            final TextView viewText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewText != null) {
                id = R.id.view_title;
                // view_title must be an SdkToolbarTitle; a plain TextView with this id would throw
                // ClassCastException here.
                final SdkToolbarTitle viewTitle = (SdkToolbarTitle) ViewBindings.findChildViewById(rootView, id);
                if (viewTitle != null) {
                    return new PushsdkLayoutToolbarBinding(rootView, buttonExit, viewText, viewTitle);
                }
            }
        }
        // id holds the first of button_exit, view_text and view_title whose lookup returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
