/*
 * Binds the seven child views of the pushsdk_layout_payment_expanded layout: a payment container,
 * an image, and five text views for title, info, amount, hint and more-choice. inflate creates the
 * tree, optionally attaches it, and hands it to bind. bind walks the required ids in a fixed
 * nested order, storing each id before its lookup. As a result, it either returns a fully
 * populated holder or throws an exception naming the first absent view.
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

public final class PushsdkLayoutPaymentExpandedBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * buttonPayment is typed as a LinearLayout container, not a Button widget, so only View and
     * ViewGroup methods are available on it.
     */
    @NonNull
    public final LinearLayout buttonPayment;

    @NonNull
    public final ImageView imagePay;

    @NonNull
    public final TextView notificationInfoExp;

    @NonNull
    public final TextView notificationTitleExp;

    @NonNull
    public final TextView textAmount;

    @NonNull
    public final TextView textHint;

    @NonNull
    public final TextView textMoreChoice;

    /**
     * Private, so instances come only from bind, which has already checked that all seven
     * arguments are non-null.
     */
    private PushsdkLayoutPaymentExpandedBinding(@NonNull LinearLayout rootView,
                                                @NonNull LinearLayout buttonPayment,
                                                @NonNull ImageView imagePay,
                                                @NonNull TextView notificationInfoExp,
                                                @NonNull TextView notificationTitleExp,
                                                @NonNull TextView textAmount,
                                                @NonNull TextView textHint,
                                                @NonNull TextView textMoreChoice) {
        this.rootView = rootView;
        this.buttonPayment = buttonPayment;
        this.imagePay = imagePay;
        this.notificationInfoExp = notificationInfoExp;
        this.notificationTitleExp = notificationTitleExp;
        this.textAmount = textAmount;
        this.textHint = textHint;
        this.textMoreChoice = textMoreChoice;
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
    public static PushsdkLayoutPaymentExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is returned detached, and its layout_*
        // attributes are not applied.
        return PushsdkLayoutPaymentExpandedBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutPaymentExpandedBinding inflate(@NonNull LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        // false is required so that inflate returns the layout root itself; the optional addView
        // below attaches it, and with a null parent it throws NullPointerException.
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_payment_expanded, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutPaymentExpandedBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutPaymentExpandedBinding bind(@NonNull View rootView) {
        // Lookups run in the order button_payment, image_pay, notification_info_exp,
        // notification_title_exp, text_amount, text_hint, text_more_choice, each nested inside the
        // previous success. Example: if only text_hint is absent, four lookups succeed, id becomes
        // text_hint, the fifth lookup returns null, and text_more_choice is never searched.
        int id = R.id.button_payment;
        // If a view with this id exists but is not a LinearLayout, this cast throws
        // ClassCastException instead of the missing-view error; the same holds for each cast
        // below.
        LinearLayout buttonPayment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (buttonPayment != null) {
            id = R.id.image_pay;
            ImageView imagePay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imagePay != null) {
                id = R.id.notification_info_exp;
                TextView notificationInfoExp = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (notificationInfoExp != null) {
                    id = R.id.notification_title_exp;
                    TextView notificationTitleExp = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (notificationTitleExp != null) {
                        id = R.id.text_amount;
                        TextView textAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textAmount != null) {
                            id = R.id.text_hint;
                            TextView textHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textHint != null) {
                                id = R.id.text_more_choice;
                                TextView textMoreChoice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textMoreChoice != null) {
                                    // Reached only after all seven lookups succeed; the root
                                    // itself must be a LinearLayout for this cast to hold.
                                    return new PushsdkLayoutPaymentExpandedBinding((LinearLayout) rootView,
                                            buttonPayment, imagePay, notificationInfoExp, notificationTitleExp,
                                            textAmount, textHint, textMoreChoice);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed, so the message names exactly one view, the first
        // missing one in the order above.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
