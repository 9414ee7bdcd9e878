/*
 * Binds the small electric card view layout to typed, final fields: a root, on and off buttons, a
 * rounded container, a guideline, four images and two text views. Either inflate overload builds
 * the tree and passes it to bind, which checks ten children in a fixed order and returns a binding
 * only when every one is present. Once built, callers use the fields and getRoot directly, and
 * nothing is resolved again.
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

import com.lanronia.pad.base.ui.R;
import com.lanronia.pad.base.ui.view.RoundedConstraintLayout;

public final class UiSmallElectricCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final RoundedConstraintLayout container;

  /**
   * Must exist in the layout even though it draws nothing; without it bind throws.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final TextView tvMakerIceState;

  @NonNull
  public final TextView tvName;

  /**
   * Assigns the given views unchanged; a direct call skips the presence and type checks in bind.
   */
  public UiSmallElectricCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOff, @NonNull Button btnOn,
      @NonNull RoundedConstraintLayout container, @NonNull Guideline guideline,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDeviceLogo, @NonNull ImageView ivEnter,
      @NonNull ImageView ivOffline, @NonNull TextView tvMakerIceState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.container = container;
    this.guideline = guideline;
    this.ivDelete = ivDelete;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivEnter = ivEnter;
    this.ivOffline = ivOffline;
    this.tvMakerIceState = tvMakerIceState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSmallElectricCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSmallElectricCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater; the parent is used only to derive layout
    // params.
    View root = inflater.inflate(R.layout.ui_small_electric_card_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSmallElectricCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnOff;
      Button btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btnOn;
      Button btnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.container;
      // Assignment casts the found view to RoundedConstraintLayout, so a wrong view type under
      // this ID throws ClassCastException instead of being reported as missing.
      RoundedConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDeviceLogo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.ivEnter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.ivOffline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.tvMakerIceState;
      TextView tvMakerIceState = ViewBindings.findChildViewById(rootView, id);
      if (tvMakerIceState == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root last means every child is checked before a root that is not a
      // ConstraintLayout can fail.
      return new UiSmallElectricCardViewBinding((ConstraintLayout) rootView, btnOff, btnOn,
          container, guideline, ivDelete, ivDeviceLogo, ivEnter, ivOffline, tvMakerIceState,
          tvName);
    }
    // id holds the ID of the lookup that failed; with btnOff, btnOn and container present but no
    // guideline, this names guideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
