/*
 * Binds the ui_feast_card_view layout to typed fields with the same eight children and IDs as the
 * feast card stack binding: buttons, container, guideline, images, delete icon and name text under
 * a ConstraintLayout root. The two inflate overloads inflate the layout and delegate to bind. bind
 * resolves every child by ID in a fixed order and throws on the first one that is absent. A
 * returned binding therefore never holds a null field.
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

public final class UiFeastCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button offButton;

  @NonNull
  public final Button onButton;

  /**
   * Looked up by R.id.container among the root's descendants, so it is distinct from rootView.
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

  public UiFeastCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button offButton,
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
   * Equivalent to inflating with a null parent and attachToParent false.
   */
  @NonNull
  public static UiFeastCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFeastCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent is used only for layout
    // params, and the explicit addView below attaches the view, so a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ui_feast_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFeastCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, leaving in id the ID that was just searched.
    // Earlier IDs are never reported. For example, with only tvFeastName missing, all seven
    // earlier checks pass and the message names tvFeastName.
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

      // The cast of the root happens after all lookups succeed. A root of another type therefore
      // throws ClassCastException here, not the missing-view exception.
      return new UiFeastCardViewBinding((ConstraintLayout) rootView, offButton, onButton,
          containerLayout, guideline, backgroundImage, deleteIcon, topEndIcon, feastNameText);
    }
    // Reached only through a break, so id is one of the eight child IDs and never uninitialised.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
