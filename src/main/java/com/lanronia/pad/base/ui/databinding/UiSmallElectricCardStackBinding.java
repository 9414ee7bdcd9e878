/*
 * Binds the small electric card stack layout to typed, final fields: a root, two buttons, a
 * rounded container, a guideline, four images and two text views. The inflate overloads create the
 * view tree and hand it to bind, which looks up all ten children in a fixed order and constructs
 * the binding only when every one is found. Callers then reach views through the fields and place
 * getRoot in a host; no view is looked up again afterwards.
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

public final class UiSmallElectricCardStackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final RoundedConstraintLayout container;

  /**
   * Required like the visible views, so a layout without this guideline fails bind.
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
   * Stores the references it is given; calling it directly bypasses every lookup and type check
   * that bind performs.
   */
  public UiSmallElectricCardStackBinding(@NonNull ConstraintLayout rootView,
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
  public static UiSmallElectricCardStackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSmallElectricCardStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.ui_small_electric_card_stack, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSmallElectricCardStackBinding bind(@NonNull View rootView) {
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
      // The result is cast to RoundedConstraintLayout on assignment, so a view with this ID of
      // another type throws ClassCastException rather than counting as missing.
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

      // The root is cast only after all children are found, so a missing child is reported ahead
      // of a root that is not a ConstraintLayout.
      return new UiSmallElectricCardStackBinding((ConstraintLayout) rootView, btnOff, btnOn,
          container, guideline, ivDelete, ivDeviceLogo, ivEnter, ivOffline, tvMakerIceState,
          tvName);
    }
    // id names the first failed lookup; a tree holding tvName but lacking btnOn reports btnOn, and
    // the eight later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
