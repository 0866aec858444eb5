/*
 * Exposes the logo image and the title and info text views of the pushsdk_layout_payment_heads_up
 * layout. Creation goes through inflate, which delegates to bind, or through bind directly on an
 * existing view. bind resolves image_logo, notification_info and notification_title in that order.
 * Only when all three are present does it construct the immutable holder; otherwise it throws,
 * naming the first missing view.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutPaymentHeadsUpBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageLogo;

    @NonNull
    public final TextView notificationInfo;

    @NonNull
    public final TextView notificationTitle;

    /**
     * Private and reached only from bind, after each argument has been checked for null.
     */
    private PushsdkLayoutPaymentHeadsUpBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageLogo, @NonNull TextView notificationInfo, @NonNull TextView notificationTitle) {
        this.rootView = rootView;
        this.imageLogo = imageLogo;
        this.notificationInfo = notificationInfo;
        this.notificationTitle = notificationTitle;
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
    public static PushsdkLayoutPaymentHeadsUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller is responsible for adding getRoot() to a
        // container.
        return PushsdkLayoutPaymentHeadsUpBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutPaymentHeadsUpBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // inflate is told not to attach, so it returns the new root rather than parent, and bind
        // then searches the right tree.
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_payment_heads_up, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutPaymentHeadsUpBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutPaymentHeadsUpBinding bind(@NonNull View rootView) {
        // image_logo is required before the text views are searched; a layout missing the logo
        // fails here, even if both text views exist.
        int id = R.id.image_logo;
        final ImageView imageLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageLogo != null) {
            id = R.id.notification_info;
            final TextView notificationInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationInfo != null) {
                id = R.id.notification_title;
                final TextView notificationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (notificationTitle != null) {
                    // The root must be a LinearLayout; otherwise, this cast throws
                    // ClassCastException after all three lookups have succeeded.
                    return new PushsdkLayoutPaymentHeadsUpBinding((LinearLayout) rootView, imageLogo, notificationInfo, notificationTitle);
                }
            }
        }
        // Example: if notification_title is the only absent view, id was last set to
        // notification_title, and the message names it.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
