/*
 * View binding for the pushsdk_layout_media_error layout, inflated directly into a required parent
 * that becomes the root. bind finds an update button, a text and a title by id, and throws a
 * NullPointerException naming the first missing one; getRoot returns the parent.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutMediaErrorBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final TextView viewText;

  @NonNull
  public final TextView viewTitle;

  private PushsdkLayoutMediaErrorBinding(@NonNull View rootView, @NonNull Button buttonUpdate,
      @NonNull TextView viewText, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.viewText = viewText;
    this.viewTitle = viewTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushsdkLayoutMediaErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation because the layout's views are added to it and it
    // is bound as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.pushsdk_layout_media_error, parent);
    return bind(parent);
  }

  @NonNull
  public static PushsdkLayoutMediaErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. With button_update present but view_text absent, id is
    // R.id.view_text when the block breaks, and the message names it.
    missingId: {
      id = R.id.button_update;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.view_text;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new PushsdkLayoutMediaErrorBinding(rootView, buttonUpdate, viewText, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
