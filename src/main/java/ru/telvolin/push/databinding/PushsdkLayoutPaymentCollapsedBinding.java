/*
 * Wraps the pushsdk_layout_payment_collapsed layout and exposes its title and info text views as
 * final fields. Both inflate overloads create the views and delegate to bind. bind is the only
 * path to the private constructor, so it checks that notification_info and notification_title both
 * exist under the root. When one is missing, it throws an exception that names that view.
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

public final class PushsdkLayoutPaymentCollapsedBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView notificationInfo;

    @NonNull
    public final TextView notificationTitle;

    private PushsdkLayoutPaymentCollapsedBinding(@NonNull LinearLayout rootView,
                                                 @NonNull TextView notificationInfo,
                                                 @NonNull TextView notificationTitle) {
        this.rootView = rootView;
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
    public static PushsdkLayoutPaymentCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is unattached and has no
        // parent-derived layout params.
        return PushsdkLayoutPaymentCollapsedBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutPaymentCollapsedBinding inflate(@NonNull LayoutInflater inflater,
                                                               ViewGroup parent, boolean attachToParent) {
        // Attaching afterwards, rather than passing true, keeps the return value of inflate as the
        // layout root; with true, inflate would return parent, and bind would search the parent
        // instead.
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_payment_collapsed, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutPaymentCollapsedBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutPaymentCollapsedBinding bind(@NonNull View rootView) {
        // notification_info is looked up before notification_title; if both are missing, only
        // notification_info appears in the message.
        int id = R.id.notification_info;
        TextView notificationInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (notificationInfo != null) {
            id = R.id.notification_title;
            TextView notificationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTitle != null) {
                return new PushsdkLayoutPaymentCollapsedBinding((LinearLayout) rootView,
                        notificationInfo, notificationTitle);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
