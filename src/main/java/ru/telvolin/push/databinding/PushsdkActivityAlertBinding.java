/*
 * View binding for the pushsdk_activity_alert layout: inflate loads the layout and hands its root
 * to bind. bind looks up the action button, text and title by id and throws a NullPointerException
 * naming the first id it cannot find. The container field is not looked up; it is the root
 * LinearLayout itself, so rootView and pushsdkAlertContainer refer to the same object.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkActivityAlertBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton pushsdkAlertAction;

  @NonNull
  public final LinearLayout pushsdkAlertContainer;

  @NonNull
  public final TextView pushsdkAlertText;

  @NonNull
  public final TextView pushsdkAlertTitle;

  private PushsdkActivityAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton pushsdkAlertAction, @NonNull LinearLayout pushsdkAlertContainer,
      @NonNull TextView pushsdkAlertText, @NonNull TextView pushsdkAlertTitle) {
    this.rootView = rootView;
    this.pushsdkAlertAction = pushsdkAlertAction;
    this.pushsdkAlertContainer = pushsdkAlertContainer;
    this.pushsdkAlertText = pushsdkAlertText;
    this.pushsdkAlertTitle = pushsdkAlertTitle;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PushsdkActivityAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushsdkActivityAlertBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the parent only supplies layout parameters, and
    // attaching is done explicitly below; a true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.pushsdk_activity_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushsdkActivityAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before checking, so breaking out of this block leaves id set to
    // the view that was not found.
    missingId: {
      id = R.id.pushsdk_alert_action;
      AppCompatButton pushsdkAlertAction = ViewBindings.findChildViewById(rootView, id);
      if (pushsdkAlertAction == null) {
        break missingId;
      }

      // The root view doubles as the container; this cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout pushsdkAlertContainer = (LinearLayout) rootView;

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

      return new PushsdkActivityAlertBinding((LinearLayout) rootView, pushsdkAlertAction,
          pushsdkAlertContainer, pushsdkAlertText, pushsdkAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
