/*
 * Binds a banner layout whose root is the SdkBanner widget, holding a button, an image and a text
 * view. inflate creates the tree and passes it to bind. bind finds adv_button, adv_image and
 * adv_text under the root, then casts the root to SdkBanner. getRoot returns the same banner
 * object that getRootBanner exposes, typed as a plain View.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;
import ru.telvolin.push.player.widgets.SdkBanner;

public final class PushsdkLayoutPlayerBannerBinding {
    @NonNull
    private final SdkBanner rootView;

    @NonNull
    public final AppCompatButton advButton;

    @NonNull
    public final ImageView advImage;

    @NonNull
    public final TextView advText;

    private PushsdkLayoutPlayerBannerBinding(@NonNull SdkBanner rootView, @NonNull AppCompatButton advButton, @NonNull ImageView advImage, @NonNull TextView advText) {
        this.rootView = rootView;
        this.advButton = advButton;
        this.advImage = advImage;
        this.advText = advText;
    }

    @NonNull
    public View getRoot() {
        // Delegates so that both accessors return the same SdkBanner instance.
        return getRootBanner();
    }

    @NonNull
    public SdkBanner getRootBanner() {
        return rootView;
    }

    @NonNull
    public static PushsdkLayoutPlayerBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the banner is returned detached and its layout_* attributes are
        // not applied.
        return PushsdkLayoutPlayerBannerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PushsdkLayoutPlayerBannerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and attaching separately keeps inflatedView as the banner root that
        // bind expects.
        final View inflatedView = inflater.inflate(R.layout.pushsdk_layout_player_banner, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return PushsdkLayoutPlayerBannerBinding.bind(inflatedView);
    }

    @NonNull
    public static PushsdkLayoutPlayerBannerBinding bind(@NonNull View rootView) {
        // adv_button must resolve to an AppCompatButton; a plain Button with this id would fail
        // the cast with ClassCastException.
        int id = R.id.adv_button;
        AppCompatButton advButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (advButton != null) {
            id = R.id.adv_image;
            ImageView advImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (advImage != null) {
                id = R.id.adv_text;
                TextView advText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (advText != null) {
                    // The cast requires the layout's root element to be an SdkBanner; any other
                    // root type throws here after all three lookups have succeeded.
                    return new PushsdkLayoutPlayerBannerBinding((SdkBanner) rootView, advButton, advImage, advText);
                }
            }
        }
        // id names the first of adv_button, adv_image and adv_text whose lookup returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
