/*
 * Wraps an inflated home_edit_device_level_1_item view, a FrameLayout root with four required
 * children. inflate produces the view and passes it to bind. bind resolves each child by id and
 * constructs the binding only when all four are present; otherwise it throws. The returned object
 * therefore always has non-null fields.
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

public final class HomeEditDeviceLevel1ItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  /**
   * Declared as plain View, so any view class carrying the lineView id satisfies the lookup; the
   * other children must match their declared types.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDeviceName;

  public HomeEditDeviceLevel1ItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull View lineView,
      @NonNull LinearLayout llContainer, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.lineView = lineView;
    this.llContainer = llContainer;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditDeviceLevel1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditDeviceLevel1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params during inflation; adding to it happens below and
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_edit_device_level_1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditDeviceLevel1ItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out leaves the failing id in place. If
    // ivDeviceIcon and tvDeviceName are both absent, the message names ivDeviceIcon because it is
    // checked first.
    missingId: {
      id = R.id.ivDeviceIcon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // All four lookups succeeded by this point; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new HomeEditDeviceLevel1ItemBinding((FrameLayout) rootView, ivDeviceIcon, lineView,
          llContainer, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
