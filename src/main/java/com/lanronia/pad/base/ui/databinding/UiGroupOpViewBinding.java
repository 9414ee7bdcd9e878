/*
 * Binds the ui_group_op_view layout to typed fields with the same ten views and IDs as the group
 * op stack binding: on and off buttons, a container, a guideline, two shaped images, a delete
 * icon, and name and description texts under a ConstraintLayout root. The inflate overloads create
 * the view tree and delegate to bind. bind finds each child by ID in a fixed order and throws at
 * the first one it cannot find. An instance therefore exists only when every field was found.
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

public final class UiGroupOpViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button offButton;

  @NonNull
  public final Button onButton;

  /**
   * A descendant matched by R.id.container, not the root itself.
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
   * Looked up before groupOpNameText, so if both are missing the message names tvGroupOpDes.
   */
  @NonNull
  public final TextView groupOpDesText;

  @NonNull
  public final TextView groupOpNameText;

  public UiGroupOpViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button offButton,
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
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static UiGroupOpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGroupOpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The parent only shapes layout params, and the explicit
    // addView below does the attaching. A true flag with a null parent therefore cannot be used.
    View root = inflater.inflate(R.layout.ui_group_op_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGroupOpViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failing ID there.
    // For example, if only btnOn is missing, btnOff passes and the message names btnOn.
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

      // The root is cast only after all nine lookups succeed. A root of another view type throws
      // ClassCastException here.
      return new UiGroupOpViewBinding((ConstraintLayout) rootView, offButton, onButton,
          containerLayout, guideline, backgroundImage, deleteIcon, topEndIcon, groupOpDesText,
          groupOpNameText);
    }
    // The break is the only path to this line, so id always holds one of the nine child IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
