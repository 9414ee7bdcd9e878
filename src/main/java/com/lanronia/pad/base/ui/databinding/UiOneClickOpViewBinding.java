/*
 * Binds the one-click operation layout to typed, final fields for its root and its three required
 * children: a delete image, an icon image and a name text. Both inflate overloads build the view
 * tree and pass it to bind, which resolves every child before the object exists, so a layout
 * missing any of them fails at once.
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

public final class UiOneClickOpViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivOneClickIcon;

  @NonNull
  public final TextView tvOneClickName;

  public UiOneClickOpViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivDelete,
      @NonNull ImageView ivOneClickIcon, @NonNull TextView tvOneClickName) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivDelete = ivDelete;
    this.ivOneClickIcon = ivOneClickIcon;
    this.tvOneClickName = tvOneClickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiOneClickOpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiOneClickOpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only supplies layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.ui_one_click_op_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw, so callers must pass a real
      // parent to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiOneClickOpViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Runs before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if every child exists.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivOneClickIcon;
      ImageView ivOneClickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOneClickIcon == null) {
        break missingId;
      }

      id = R.id.tvOneClickName;
      TextView tvOneClickName = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickName == null) {
        break missingId;
      }

      return new UiOneClickOpViewBinding((ConstraintLayout) rootView, rootLayout, ivDelete,
          ivOneClickIcon, tvOneClickName);
    }
    // id still holds the ID of the failed lookup; with ivDelete present but ivOneClickIcon absent,
    // this names ivOneClickIcon and tvOneClickName is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
