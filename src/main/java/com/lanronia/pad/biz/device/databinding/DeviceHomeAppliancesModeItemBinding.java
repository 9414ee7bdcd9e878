/*
 * Binds one mode cell whose root ConstraintLayout is also exposed as container, alongside an icon
 * and a name label. inflate builds R.layout.device_home_appliances_mode_item, and bind resolves
 * the two children by id. The first one missing is reported in a NullPointerException.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;

public final class DeviceHomeAppliancesModeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  public DeviceHomeAppliancesModeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceHomeAppliancesModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceHomeAppliancesModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_home_appliances_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceHomeAppliancesModeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootView and container are the same object. The cast runs before either lookup, so a root
      // of another type throws ClassCastException before a missing child is reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // icon comes from R.id.ivModeIcon and name from R.id.tvModeName.
      id = R.id.ivModeIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvModeName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts refer to the same object.
      return new DeviceHomeAppliancesModeItemBinding((ConstraintLayout) rootView, container, icon,
          name);
    }
    // id holds ivModeIcon or tvModeName, whichever was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
