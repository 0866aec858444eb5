/*
 * View binding for the pushsdk_fragment_roaming_notify layout, a FrameLayout root with two
 * buttons, a container and two text views. inflate loads the layout and calls bind, which finds
 * each child by id and throws a NullPointerException naming the first one missing. Unlike the
 * alert activity binding, the container here is a separate child found by id, not the root.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkFragmentRoamingNotifyBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton pushsdkAlertAction;

  @NonNull
  public final AppCompatButton pushsdkAlertCancel;

  @NonNull
  public final LinearLayout pushsdkAlertContainer;

  @NonNull
  public final TextView pushsdkAlertText;

  @NonNull
  public final TextView pushsdkAlertTitle;

  private PushsdkFragmentRoamingNotifyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton pushsdkAlertAction, @NonNull AppCompatButton pushsdkAlertCancel,
      @NonNull LinearLayout pushsdkAlertContainer, @NonNull TextView pushsdkAlertText,
      @NonNull TextView pushsdkAlertTitle) {
    this.rootView = rootView;
    this.pushsdkAlertAction = pushsdkAlertAction;
    this.pushsdkAlertCancel = pushsdkAlertCancel;
    this.pushsdkAlertContainer = pushsdkAlertContainer;
    this.pushsdkAlertText = pushsdkAlertText;
    this.pushsdkAlertTitle = pushsdkAlertTitle;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PushsdkFragmentRoamingNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushsdkFragmentRoamingNotifyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the explicit addView below, so the parent only contributes layout
    // parameters; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.pushsdk_fragment_roaming_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushsdkFragmentRoamingNotifyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it pointing at the missing view. With
    // action and cancel found but pushsdk_alert_container absent, the message names
    // pushsdk_alert_container.
    missingId: {
      id = R.id.pushsdk_alert_action;
      AppCompatButton pushsdkAlertAction = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertAction == null) {
        break missingId;
      }

      id = R.id.pushsdk_alert_cancel;
      AppCompatButton pushsdkAlertCancel = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertCancel == null) {
        break missingId;
      }

      id = R.id.pushsdk_alert_container;
      LinearLayout pushsdkAlertContainer = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertContainer == null) {
        break missingId;
      }

      id = R.id.pushsdk_alert_text;
      TextView pushsdkAlertText = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertText == null) {
        break missingId;
      }

      id = R.id.pushsdk_alert_title;
      TextView pushsdkAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all five lookups succeed, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new PushsdkFragmentRoamingNotifyBinding((FrameLayout) rootView, pushsdkAlertAction,
          pushsdkAlertCancel, pushsdkAlertContainer, pushsdkAlertText, pushsdkAlertTitle);
    }
    // getResourceName turns the stored id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
