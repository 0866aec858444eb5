/*
 * View binding for the pushsdk_layout_container layout, whose only exposed view is the root
 * FrameLayout; bind performs no id lookups, so it succeeds for any non-null FrameLayout.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ru.telvolin.push.R;

public final class PushsdkLayoutContainerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout skeletonContainer;

  private PushsdkLayoutContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout skeletonContainer) {
    this.rootView = rootView;
    this.skeletonContainer = skeletonContainer;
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
  public static PushsdkLayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushsdkLayoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent for layout parameters only; the view is attached below.
    View root = inflater.inflate(R.layout.pushsdk_layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushsdkLayoutContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // skeletonContainer is the root itself, so rootView and skeletonContainer are the same object;
    // a root that is not a FrameLayout throws ClassCastException here.
    FrameLayout skeletonContainer = (FrameLayout) rootView;

    return new PushsdkLayoutContainerBinding((FrameLayout) rootView, skeletonContainer);
  }
}
