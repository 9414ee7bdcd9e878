/*
 * Binds the home_cmd_result_dialog layout, whose root is a ConstraintLayout, to typed fields for
 * the btnOk button and the rvDevice RecyclerView. The inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by ID and either returns a binding holding
 * all of them or throws, naming the first ID it could not find.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.home.R;

public final class HomeCmdResultDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnOk;

  @NonNull
  public final RecyclerView rvDevice;

  public HomeCmdResultDialogBinding(@NonNull ConstraintLayout rootView, @NonNull GovButton btnOk,
      @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmdResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmdResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters without adding the
    // view to it.
    View root = inflater.inflate(R.layout.home_cmd_result_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmdResultDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves this block with id still holding the ID that failed. For example, if btnOk is
    // found but rvDevice is not, id equals R.id.rvDevice and the message names that resource in
    // the package:id/rvDevice form.
    missingId: {
      id = R.id.btnOk;
      GovButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rvDevice;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      return new HomeCmdResultDialogBinding((ConstraintLayout) rootView, btnOk, rvDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
