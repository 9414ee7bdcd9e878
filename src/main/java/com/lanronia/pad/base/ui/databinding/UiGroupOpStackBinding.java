/*
 * Binds the ui_group_op_stack layout to typed fields: on and off buttons, a container, a
 * guideline, background and top-end shaped images, a delete icon, and name and description texts,
 * all under a ConstraintLayout root. Both inflate overloads inflate the layout and pass its root
 * to bind. bind can also be called directly on a root inflated elsewhere. bind checks the nine
 * children one after another in a fixed order and throws at the first missing one. It constructs
 * the binding only when every check passes.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanronia.pad.base.ui.R;

public final class UiGroupOpStackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button offButton;

  @NonNull
  public final Button onButton;

  /**
   * A descendant found by R.id.container, separate from the root view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ShapeableImageView backgroundImage;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ShapeableImageView topEndIcon;

  /**
   * Paired with groupOpNameText. The lookup for this field runs before the name lookup, so its ID
   * is the one reported when both are absent.
   */
  @NonNull
  public final TextView groupOpDesText;

  @NonNull
  public final TextView groupOpNameText;

  public UiGroupOpStackBinding(@NonNull ConstraintLayout rootView, @NonNull Button offButton,
      @NonNull Button onButton, @NonNull ConstraintLayout containerLayout,
      @NonNull Guideline guideline, @NonNull ShapeableImageView backgroundImage,
      @NonNull ImageView deleteIcon, @NonNull ShapeableImageView topEndIcon,
      @NonNull TextView groupOpDesText, @NonNull TextView groupOpNameText) {
    this.rootView = rootView;
    this.offButton = offButton;
    this.onButton = onButton;
    this.containerLayout = containerLayout;
    this.guideline = guideline;
    this.backgroundImage = backgroundImage;
    this.deleteIcon = deleteIcon;
    this.topEndIcon = topEndIcon;
    this.groupOpDesText = groupOpDesText;
    this.groupOpNameText = groupOpNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone, so there is no parent to supply layout params and nothing is attached.
   */
  @NonNull
  public static UiGroupOpStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGroupOpStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // always left to the addView below. That call requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.ui_group_op_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGroupOpStackBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw below, with id still set to the ID of that lookup.
    // Example: with ivDelete missing, id is R.id.ivDelete, and the later ivTopEndIcon,
    // tvGroupOpDes and tvGroupOpName lookups never run.
    missingId: {
      id = R.id.btnOff;
      Button offButton = ViewBindings.findChildViewById(rootView, id);
      if (offButton == null) {
        break missingId;
      }

      id = R.id.btnOn;
      Button onButton = ViewBindings.findChildViewById(rootView, id);
      if (onButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ShapeableImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.ivTopEndIcon;
      ShapeableImageView topEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (topEndIcon == null) {
        break missingId;
      }

      id = R.id.tvGroupOpDes;
      TextView groupOpDesText = ViewBindings.findChildViewById(rootView, id);
      if (groupOpDesText == null) {
        break missingId;
      }

      id = R.id.tvGroupOpName;
      TextView groupOpNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupOpNameText == null) {
        break missingId;
      }

      // The root is cast after the nine children are found. A root that is not a ConstraintLayout
      // raises ClassCastException here instead of the missing-view error.
      return new UiGroupOpStackBinding((ConstraintLayout) rootView, offButton, onButton,
          containerLayout, guideline, backgroundImage, deleteIcon, topEndIcon, groupOpDesText,
          groupOpNameText);
    }
    // Converts the numeric ID left in id to its resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
