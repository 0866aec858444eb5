/*
 * Gives typed access to the title and text views of the pushsdk_layout_nspk_heads_up layout.
 * Callers inflate through one of the inflate overloads, or wrap an existing tree with bind. Either
 * way, bind must find head_up_text and head_up_title under the root before an instance exists, and
 * it throws otherwise.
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

public final class PushsdkLayoutNspkHeadsUpBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView headUpText;

    @NonNull
    public final TextView headUpTitle;

    private PushsdkLayoutNspkHeadsUpBinding(@NonNull LinearLayout rootView, @NonNull TextView headUpText, @NonNull TextView headUpTitle) {
        this.rootView = rootView;
        this.headUpText = headUpText;
        this.headUpTitle = headUpTitle;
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
    public static PushsdkLayoutNspkHeadsUpBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_* attributes are ignored and the view is left
        // detached, so the caller must add getRoot() to a hierarchy itself.
        return PushsdkLayoutNspkHeadsUpBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutNspkHeadsUpBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_nspk_heads_up, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutNspkHeadsUpBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutNspkHeadsUpBinding bind(@NonNull View rootView) {
        // head_up_text is checked first; if both views are absent, only head_up_text is reported
        // because the search stops at the first null.
        int id = R.id.head_up_text;
        TextView headUpText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headUpText != null) {
            id = R.id.head_up_title;
            TextView headUpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headUpTitle != null) {
                return new PushsdkLayoutNspkHeadsUpBinding((LinearLayout) rootView, headUpText, headUpTitle);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name and throws Resources.NotFoundException if the id is unknown to the
        // resources.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
