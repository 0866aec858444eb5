/*
 * Binds the web error layout's Flow, reload button, hint and title to typed fields. Unlike the
 * other two bindings, inflate adds the layout straight into the given parent and binds against
 * that parent, so the binding's root is the parent itself rather than a view made from the layout.
 */
package ru.telvolin.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;

import androidx.viewbinding.ViewBindings;

import ru.telvolin.push.R;

public final class PushsdkLayoutWebErrorBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatButton webButtonReload;

  @NonNull
  public final TextView webErrorHint;

  @NonNull
  public final TextView webErrorTitle;

  private PushsdkLayoutWebErrorBinding(@NonNull View rootView, @NonNull Flow flow,
      @NonNull AppCompatButton webButtonReload, @NonNull TextView webErrorHint,
      @NonNull TextView webErrorTitle) {
    this.rootView = rootView;
    this.flow = flow;
    this.webButtonReload = webButtonReload;
    this.webErrorHint = webErrorHint;
    this.webErrorTitle = webErrorTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PushsdkLayoutWebErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id set to the view that was not
    // found; the return inside is reached only when all four views are present.
    missingId: {
      id = R.id.flow;
      Flow flow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.web_button_reload;
      AppCompatButton webButtonReload = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (webButtonReload == null) {
        break missingId;
      }

      id = R.id.web_error_hint;
      TextView webErrorHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (webErrorHint == null) {
        break missingId;
      }

      id = R.id.web_error_title;
      TextView webErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (webErrorTitle == null) {
        break missingId;
      }

      return new PushsdkLayoutWebErrorBinding(rootView, flow, webButtonReload, webErrorHint,
          webErrorTitle);
    }
    // For example, a missing web_error_hint leaves id at R.id.web_error_hint, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PushsdkLayoutWebErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.pushsdk_layout_web_error, parent);
    // Binds parent, so lookups run against parent and its whole subtree, including children it
    // held before this inflation.
    return bind(parent);
  }
}
