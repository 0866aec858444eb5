/*
 * View binding for the pushsdk_layout_media_controller_portrait layout, inflated straight into a
 * required parent that then serves as the binding's root. bind resolves eight views by id: the
 * same set as the landscape controller plus a second Flow, flow_buttons. It throws a
 * NullPointerException naming the first id it cannot find.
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

public final class PushsdkLayoutMediaControllerPortraitBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonFullSmall;

  @NonNull
  public final ImageButton buttonMute;

  @NonNull
  public final ImageButton buttonPause;

  @NonNull
  public final Flow flowButtons;

  @NonNull
  public final Flow flowTimers;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView timeRemain;

  @NonNull
  public final SeekBar videoProgress;

  private PushsdkLayoutMediaControllerPortraitBinding(@NonNull View rootView,
      @NonNull ImageButton buttonFullSmall, @NonNull ImageButton buttonMute,
      @NonNull ImageButton buttonPause, @NonNull Flow flowButtons, @NonNull Flow flowTimers,
      @NonNull TextView timeElapsed, @NonNull TextView timeRemain, @NonNull SeekBar videoProgress) {
    this.rootView = rootView;
    this.buttonFullSmall = buttonFullSmall;
    this.buttonMute = buttonMute;
    this.buttonPause = buttonPause;
    this.flowButtons = flowButtons;
    this.flowTimers = flowTimers;
    this.timeElapsed = timeElapsed;
    this.timeRemain = timeRemain;
    this.videoProgress = videoProgress;
  }

  /**
   * Returns the parent given to inflate, or whatever view was passed to bind, not a view created
   * from the layout.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushsdkLayoutMediaControllerPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the inflated views are added to it and it is then bound as
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the layout's views to parent, so no
    // addView follows.
    inflater.inflate(R.layout.pushsdk_layout_media_controller_portrait, parent);
    return bind(parent);
  }

  @NonNull
  public static PushsdkLayoutMediaControllerPortraitBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id at the first missing view. For example, if flow_buttons is absent after
    // the three buttons were found, id is R.id.flow_buttons and the message names it.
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

      // flow_buttons is checked between the buttons and flow_timers, so in a layout missing both
      // Flows the error reports flow_buttons.
      id = R.id.flow_buttons;
      Flow flowButtons = ViewBindings.findChildViewById(rootView, id);
      if (flowButtons == null) {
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

      // The root is passed uncast, so bind accepts any View as long as all eight children resolve.
      return new PushsdkLayoutMediaControllerPortraitBinding(rootView, buttonFullSmall, buttonMute,
          buttonPause, flowButtons, flowTimers, timeElapsed, timeRemain, videoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
