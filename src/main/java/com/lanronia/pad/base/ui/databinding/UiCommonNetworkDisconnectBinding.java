/*
 * Binds the ui_common_network_disconnect layout to typed fields: an error icon, an error text and
 * a reload button inside a ConstraintLayout root. Both inflate overloads create the root view and
 * pass it to bind. Callers can also hand bind a root that was inflated elsewhere. bind looks up
 * each child by ID and throws if any is absent, so it only returns a binding that has every field
 * set.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;
import com.lanronia.pad.base.ui.button.GovButton;

public final class UiCommonNetworkDisconnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills both fields from the one root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView networkErrorIcon;

  @NonNull
  public final TextView networkErrorText;

  @NonNull
  public final GovButton reloadButton;

  public UiCommonNetworkDisconnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView networkErrorIcon,
      @NonNull TextView networkErrorText, @NonNull GovButton reloadButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.networkErrorIcon = networkErrorIcon;
    this.networkErrorText = networkErrorText;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static UiCommonNetworkDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommonNetworkDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach forced to false lets the inflater build layout params from
    // that parent without adding the view. Attaching happens only in the explicit addView below,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_common_network_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommonNetworkDisconnectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the return, with id still holding the
    // ID that was just searched.
    missingId: {
      // The root itself, cast, serves as the content layout. A root that is not a ConstraintLayout
      // fails here with ClassCastException before any child lookup runs.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.ivNetWorkError;
      ImageView networkErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorIcon == null) {
        break missingId;
      }

      id = R.id.tvNetWorkError;
      TextView networkErrorText = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorText == null) {
        break missingId;
      }

      id = R.id.tvReloading;
      GovButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      return new UiCommonNetworkDisconnectBinding((ConstraintLayout) rootView, contentLayout,
          networkErrorIcon, networkErrorText, reloadButton);
    }
    // Example: if the text view is missing, id is R.id.tvNetWorkError when the break runs, so the
    // exception message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
