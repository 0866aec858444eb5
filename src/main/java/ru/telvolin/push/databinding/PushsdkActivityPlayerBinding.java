/*
 * View binding for the pushsdk_activity_player layout, a FrameLayout root holding six player
 * widgets. inflate loads the layout and passes its root to bind. bind resolves all six children by
 * id in a fixed order, and either returns a binding with every field set or throws before any
 * binding exists.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.components.widgets.SdkProgressBar;
import ru.telvolin.push.R;
import ru.telvolin.push.player.widgets.SdkErrorView;
import ru.telvolin.push.player.widgets.SdkMediaController;
import ru.telvolin.push.player.widgets.SdkToolBar;
import ru.telvolin.push.player.widgets.SdkVideoView;

public final class PushsdkActivityPlayerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SdkErrorView errorView;

  @NonNull
  public final SdkMediaController mediaController;

  @NonNull
  public final FrameLayout previewPlaceholder;

  @NonNull
  public final SdkProgressBar progressBar;

  @NonNull
  public final SdkToolBar toolBar;

  @NonNull
  public final SdkVideoView videoView;

  private PushsdkActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull SdkErrorView errorView, @NonNull SdkMediaController mediaController,
      @NonNull FrameLayout previewPlaceholder, @NonNull SdkProgressBar progressBar,
      @NonNull SdkToolBar toolBar, @NonNull SdkVideoView videoView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.mediaController = mediaController;
    this.previewPlaceholder = previewPlaceholder;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.videoView = videoView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * Unlike the bindings whose getRoot returns View, this one returns the FrameLayout type
   * directly, so callers need no cast.
   */
  @NonNull
  public FrameLayout getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PushsdkActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushsdkActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here, and attachment happens in the next
    // step; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.pushsdk_activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushsdkActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. If progress_bar is absent after
    // error_view, media_controller and preview_placeholder were found, id holds R.id.progress_bar
    // and the thrown message names that resource.
    missingId: {
      id = R.id.error_view;
      SdkErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.media_controller;
      SdkMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.preview_placeholder;
      FrameLayout previewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (previewPlaceholder == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SdkProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      SdkToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      SdkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast is only reached after all six lookups succeed, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new PushsdkActivityPlayerBinding((FrameLayout) rootView, errorView, mediaController,
          previewPlaceholder, progressBar, toolBar, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
