/*
 * Wraps the ui_big_electric_card_stack layout and gives typed references to its root
 * ConstraintLayout and ten child views: two buttons, a rounded container, a guideline, four images
 * and two text views. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up every child by id and calls the constructor only when all of them are found, so a binding
 * never holds a missing view. Callers that already have an inflated root can call bind directly.
 * An instance keeps no state beyond these final references.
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

public final class UiBigElectricCardStackBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a root of any
   * other type fails at that cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final RoundedConstraintLayout container;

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
   * Stores the references as given, without checks. The non-null contract holds only because bind
   * finds every view before it gets here.
   */
  public UiBigElectricCardStackBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the same root that bind received, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static UiBigElectricCardStackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBigElectricCardStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater can still use parent to build layout
    // params while attachment is done explicitly below.
    View root = inflater.inflate(R.layout.ui_big_electric_card_stack, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the inflated root, not against parent, so views elsewhere in parent are
    // never matched.
    return bind(root);
  }

  @NonNull
  public static UiBigElectricCardStackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup searches the descendants of rootView. The first null breaks out of this block,
    // which skips the constructor and leaves id naming the view that was not found.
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

      // Reached only when all ten lookups have succeeded.
      return new UiBigElectricCardStackBinding((ConstraintLayout) rootView, btnOff, btnOn,
          container, guideline, ivDelete, ivDeviceLogo, ivEnter, ivOffline, tvMakerIceState, tvName);
    }
    // Example: if btnOff through ivOffline are found but tvMakerIceState is not, id is
    // R.id.tvMakerIceState here. The message then ends with that id's full resource name, in
    // package:id/tvMakerIceState form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
