/*
 * Binds one home_edit_cmd_level_1_item row: a FrameLayout root with the ivCmdArrow image and the
 * tvCmdName label. The inflate overloads build the row and call bind. bind finds ivCmdArrow and
 * then tvCmdName below the root and throws with the resource name of the first one missing; it
 * casts the root only once both are found.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;

public final class HomeEditCmdLevel1ItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivCmdArrow;

  @NonNull
  public final TextView tvCmdName;

  public HomeEditCmdLevel1ItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCmdArrow,
      @NonNull TextView tvCmdName) {
    this.rootView = rootView;
    this.ivCmdArrow = ivCmdArrow;
    this.tvCmdName = tvCmdName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditCmdLevel1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditCmdLevel1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters. The row joins it only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.home_edit_cmd_level_1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditCmdLevel1ItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Breaking out skips the return, so the throw sees id as last assigned. An absent tvCmdName
    // yields a message ending in id/tvCmdName.
    missingId: {
      id = R.id.ivCmdArrow;
      ImageView ivCmdArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCmdArrow == null) {
        break missingId;
      }

      id = R.id.tvCmdName;
      TextView tvCmdName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmdName == null) {
        break missingId;
      }

      return new HomeEditCmdLevel1ItemBinding((FrameLayout) rootView, ivCmdArrow, tvCmdName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
