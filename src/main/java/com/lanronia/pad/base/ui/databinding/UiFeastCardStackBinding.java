/*
 * Binds the ui_feast_card_stack layout to typed fields: on and off buttons, an inner container, a
 * guideline, two shaped images, a delete icon and a name text, all under a ConstraintLayout root.
 * Both inflate overloads create the root view and hand it to bind, which is also the entry point
 * for a root inflated elsewhere. bind looks up the eight children in a fixed order and stops at
 * the first one it cannot find. It returns a binding only when all eight are present.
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

public final class UiFeastCardStackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button offButton;

  @NonNull
  public final Button onButton;

  /**
   * A child found by R.id.container, so it is a separate view from rootView.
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

  @NonNull
  public final TextView feastNameText;

  public UiFeastCardStackBinding(@NonNull ConstraintLayout rootView, @NonNull Button offButton,
      @NonNull Button onButton, @NonNull ConstraintLayout containerLayout,
      @NonNull Guideline guideline, @NonNull ShapeableImageView backgroundImage,
      @NonNull ImageView deleteIcon, @NonNull ShapeableImageView topEndIcon,
      @NonNull TextView feastNameText) {
    this.rootView = rootView;
    this.offButton = offButton;
    this.onButton = onButton;
    this.containerLayout = containerLayout;
    this.guideline = guideline;
    this.backgroundImage = backgroundImage;
    this.deleteIcon = deleteIcon;
    this.topEndIcon = topEndIcon;
    this.feastNameText = feastNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a card with no parent, so nothing is attached.
   */
  @NonNull
  public static UiFeastCardStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFeastCardStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the addView below
    // does the attaching, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_feast_card_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFeastCardStackBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks decides which ID is reported. For example, if both btnOff and ivBg
    // are missing, id is R.id.btnOff at the break and that name is the one thrown.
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

      id = R.id.tvFeastName;
      TextView feastNameText = ViewBindings.findChildViewById(rootView, id);
      if (feastNameText == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, not the missing-view exception.
      return new UiFeastCardStackBinding((ConstraintLayout) rootView, offButton, onButton,
          containerLayout, guideline, backgroundImage, deleteIcon, topEndIcon, feastNameText);
    }
    // getResourceName turns the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
