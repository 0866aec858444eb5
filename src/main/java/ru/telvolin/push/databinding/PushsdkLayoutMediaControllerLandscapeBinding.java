/*
 * View binding for the pushsdk_layout_media_controller_landscape layout, which is inflated
 * straight into a required parent rather than producing its own root. inflate adds the layout's
 * views to the parent and then binds the parent, so getRoot returns the caller's ViewGroup. bind
 * resolves three buttons, a Flow, two time labels and a seek bar by id, throwing a
 * NullPointerException naming the first one absent.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutMediaControllerLandscapeBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonFullSmall;

  @NonNull
  public final ImageButton buttonMute;

  @NonNull
  public final ImageButton buttonPause;

  @NonNull
  public final Flow flowTimers;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView timeRemain;

  @NonNull
  public final SeekBar videoProgress;

  private PushsdkLayoutMediaControllerLandscapeBinding(@NonNull View rootView,
      @NonNull ImageButton buttonFullSmall, @NonNull ImageButton buttonMute,
      @NonNull ImageButton buttonPause, @NonNull Flow flowTimers, @NonNull TextView timeElapsed,
      @NonNull TextView timeRemain, @NonNull SeekBar videoProgress) {
    this.rootView = rootView;
    this.buttonFullSmall = buttonFullSmall;
    this.buttonMute = buttonMute;
    this.buttonPause = buttonPause;
    this.flowTimers = flowTimers;
    this.timeElapsed = timeElapsed;
    this.timeRemain = timeRemain;
    this.videoProgress = videoProgress;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushsdkLayoutMediaControllerLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is refused up front because the layout's views are added to it and it becomes
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, so no separate
    // addView is needed.
    inflater.inflate(R.layout.pushsdk_layout_media_controller_landscape, parent);
    // This binds the parent, so the child lookups search the parent's views and getRoot returns
    // the parent.
    return bind(parent);
  }

  @NonNull
  public static PushsdkLayoutMediaControllerLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. If time_remain is missing after the buttons, flow_timers and
    // time_elapsed were found, id is R.id.time_remain and the message names that resource.
    missingId: {
      id = R.id.button_full_small;
      ImageButton buttonFullSmall = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullSmall == null) {
        break missingId;
      }

      id = R.id.button_mute;
      ImageButton buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }

      id = R.id.button_pause;
      ImageButton buttonPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPause == null) {
        break missingId;
      }

      id = R.id.flow_timers;
      Flow flowTimers = ViewBindings.findChildViewById(rootView, id);
      if (flowTimers == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      TextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.time_remain;
      TextView timeRemain = ViewBindings.findChildViewById(rootView, id);
      if (timeRemain == null) {
        break missingId;
      }

      id = R.id.video_progress;
      SeekBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted as long as all seven children
      // are found.
      return new PushsdkLayoutMediaControllerLandscapeBinding(rootView, buttonFullSmall, buttonMute,
          buttonPause, flowTimers, timeElapsed, timeRemain, videoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
