/*
 * View binding for the pushsdk_activity_unc layout, which exposes no child views; bind only checks
 * for null and casts the root to ConstraintLayout.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.telvolin.push.R;

public final class PushsdkActivityUncBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PushsdkActivityUncBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PushsdkActivityUncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushsdkActivityUncBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pushsdk_activity_unc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushsdkActivityUncBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException labelled rootView, before the cast
    // can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the given view is not a ConstraintLayout; no children
    // are searched, so any content in the layout is accepted.
    return new PushsdkActivityUncBinding((ConstraintLayout) rootView);
  }
}
