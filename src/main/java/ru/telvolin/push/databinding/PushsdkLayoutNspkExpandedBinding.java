/*
 * Holds direct references to the title and text views of the pushsdk_layout_nspk_expanded layout.
 * inflate builds the view tree, optionally adds it to a parent, then calls bind. bind resolves
 * expanded_text, then expanded_title, and constructs the holder only once both exist, so every
 * public field is non-null after construction.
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

public final class PushsdkLayoutNspkExpandedBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView expandedText;

    @NonNull
    public final TextView expandedTitle;

    private PushsdkLayoutNspkExpandedBinding(@NonNull LinearLayout rootView, @NonNull TextView expandedText, @NonNull TextView expandedTitle) {
        this.rootView = rootView;
        this.expandedText = expandedText;
        this.expandedTitle = expandedTitle;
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
    public static PushsdkLayoutNspkExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return PushsdkLayoutNspkExpandedBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutNspkExpandedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_nspk_expanded, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutNspkExpandedBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutNspkExpandedBinding bind(@NonNull View rootView) {
        // If expanded_text is missing, the search stops at once and the exception names
        // expanded_text; the message carries the full resource name from getResourceName, in the
        // form package:id/entry.
        int id = R.id.expanded_text;
        TextView expandedText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (expandedText != null) {
            id = R.id.expanded_title;
            TextView expandedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (expandedTitle != null) {
                // The cast assumes the layout's root element is a LinearLayout; any other root
                // type makes this line throw ClassCastException rather than the missing-view
                // error.
                return new PushsdkLayoutNspkExpandedBinding((LinearLayout) rootView, expandedText, expandedTitle);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
