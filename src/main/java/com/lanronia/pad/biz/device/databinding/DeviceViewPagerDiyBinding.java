/*
 * Binds a layout whose ConstraintLayout root holds a single name TextView; inflate creates the
 * tree and bind checks for that one child before building the holder.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;

public final class DeviceViewPagerDiyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  public DeviceViewPagerDiyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceViewPagerDiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceViewPagerDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params only; addView attaches it when asked, needing a
    // non-null parent.
    View root = inflater.inflate(R.layout.device_view_pager_diy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceViewPagerDiyBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block: the null check throws directly, e.g.
    // a layout lacking tvName fails with "Missing required view with ID: <package>:id/tvName".
    int id = R.id.tvName;
    TextView tvName = ViewBindings.findChildViewById(rootView, id);
    if (tvName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the child check, so a missing tvName is reported before a wrong root
    // type.
    return new DeviceViewPagerDiyBinding((ConstraintLayout) rootView, tvName);
  }
}
