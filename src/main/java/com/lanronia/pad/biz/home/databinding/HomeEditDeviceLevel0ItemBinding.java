/*
 * Wraps an inflated home_edit_device_level_0_item view, a FrameLayout root with four required
 * children. The wrapper gives direct field access to those children. inflate creates the view and
 * always finishes through bind. bind either returns a binding with all four children resolved or
 * throws, naming the first child it could not find.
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

public final class HomeEditDeviceLevel0ItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivFirstIcon;

  @NonNull
  public final LinearLayout llFirstLevel;

  @NonNull
  public final TextView tvFirstTitle;

  public HomeEditDeviceLevel0ItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivFirstIcon, @NonNull LinearLayout llFirstLevel,
      @NonNull TextView tvFirstTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivFirstIcon = ivFirstIcon;
    this.llFirstLevel = llFirstLevel;
    this.tvFirstTitle = tvFirstTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditDeviceLevel0ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditDeviceLevel0ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater, so
    // bind always receives the item's own root and not the parent. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.home_edit_device_level_0_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditDeviceLevel0ItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: ivArrow, ivFirstIcon, llFirstLevel, then tvFirstTitle. The id
    // left in place when a lookup fails, for example ivFirstIcon if only that one is absent, is
    // the one the exception reports.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivFirstIcon;
      ImageView ivFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstIcon == null) {
        break missingId;
      }

      id = R.id.llFirstLevel;
      LinearLayout llFirstLevel = ViewBindings.findChildViewById(rootView, id);
      if (llFirstLevel == null) {
        break missingId;
      }

      id = R.id.tvFirstTitle;
      TextView tvFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a FrameLayout.
      return new HomeEditDeviceLevel0ItemBinding((FrameLayout) rootView, ivArrow, ivFirstIcon,
          llFirstLevel, tvFirstTitle);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
