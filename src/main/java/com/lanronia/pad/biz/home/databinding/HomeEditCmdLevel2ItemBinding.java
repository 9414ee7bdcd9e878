/*
 * Binds one home_edit_cmd_level_2_item row: a FrameLayout root holding the ivCmdIcon image, the
 * llThreeContainer LinearLayout and the tvCmdName label. The inflate overloads create the row and
 * pass it to bind, which looks up those three children in that order below the root. If all three
 * exist it casts the root and builds the binding; otherwise it throws a NullPointerException
 * naming the first ID not found.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;

public final class HomeEditCmdLevel2ItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivCmdIcon;

  @NonNull
  public final LinearLayout llThreeContainer;

  @NonNull
  public final TextView tvCmdName;

  public HomeEditCmdLevel2ItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCmdIcon, @NonNull LinearLayout llThreeContainer,
      @NonNull TextView tvCmdName) {
    this.rootView = rootView;
    this.ivCmdIcon = ivCmdIcon;
    this.llThreeContainer = llThreeContainer;
    this.tvCmdName = tvCmdName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditCmdLevel2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditCmdLevel2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_edit_cmd_level_2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditCmdLevel2ItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id is set before each lookup, so whichever break fires leaves the failing ID in it. With
    // ivCmdIcon present and llThreeContainer absent, the message names id/llThreeContainer, and
    // tvCmdName is never searched.
    missingId: {
      id = R.id.ivCmdIcon;
      ImageView ivCmdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCmdIcon == null) {
        break missingId;
      }

      id = R.id.llThreeContainer;
      LinearLayout llThreeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llThreeContainer == null) {
        break missingId;
      }

      id = R.id.tvCmdName;
      TextView tvCmdName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmdName == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type fails with ClassCastException
      // only after all three children were found.
      return new HomeEditCmdLevel2ItemBinding((FrameLayout) rootView, ivCmdIcon, llThreeContainer,
          tvCmdName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
