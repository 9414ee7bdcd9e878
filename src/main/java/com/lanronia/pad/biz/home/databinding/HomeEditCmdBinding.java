/*
 * Binds the home_edit_cmd layout: a ConstraintLayout root with a btnAdd button, two CheckBoxes,
 * two ImageViews and a tvDescription label. The inflate overloads create the tree and hand it to
 * bind. bind resolves the six children in field order and returns the binding only when every one
 * of them is present; otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.home.R;

public final class HomeEditCmdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnAdd;

  @NonNull
  public final CheckBox cbDreamView;

  @NonNull
  public final CheckBox cbFastOption;

  @NonNull
  public final ImageView ivDreamView;

  @NonNull
  public final ImageView ivFastOption;

  @NonNull
  public final TextView tvDescription;

  public HomeEditCmdBinding(@NonNull ConstraintLayout rootView, @NonNull GovButton btnAdd,
      @NonNull CheckBox cbDreamView, @NonNull CheckBox cbFastOption,
      @NonNull ImageView ivDreamView,
      @NonNull ImageView ivFastOption, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cbDreamView = cbDreamView;
    this.cbFastOption = cbFastOption;
    this.ivDreamView = ivDreamView;
    this.ivFastOption = ivFastOption;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditCmdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditCmdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only shapes the layout parameters.
    // attachToParent adds the view afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.home_edit_cmd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditCmdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run btnAdd, cbDreamView, cbFastOption, ivDreamView, ivFastOption, tvDescription. If
    // the first three exist and ivDreamView does not, the break leaves id at R.id.ivDreamView, and
    // the two later children are never searched.
    missingId: {
      id = R.id.btnAdd;
      GovButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cbDreamView;
      CheckBox cbDreamView = ViewBindings.findChildViewById(rootView, id);
      if (cbDreamView == null) {
        break missingId;
      }

      id = R.id.cbFastOption;
      CheckBox cbFastOption = ViewBindings.findChildViewById(rootView, id);
      if (cbFastOption == null) {
        break missingId;
      }

      id = R.id.ivDreamView;
      ImageView ivDreamView = ViewBindings.findChildViewById(rootView, id);
      if (ivDreamView == null) {
        break missingId;
      }

      id = R.id.ivFastOption;
      ImageView ivFastOption = ViewBindings.findChildViewById(rootView, id);
      if (ivFastOption == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six lookups succeed. A root of
      // another type throws ClassCastException.
      return new HomeEditCmdBinding((ConstraintLayout) rootView, btnAdd, cbDreamView, cbFastOption,
          ivDreamView, ivFastOption, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
