/*
 * Binds the home appliance component layout: a ConstraintLayout root with a gear seek bar, five
 * images, an inner container, two RecyclerViews and four text views. inflate creates the tree and
 * hands it to bind, which resolves the thirteen children by id in declaration order and then
 * passes them with the root to the constructor. The root fills both rootView and rootContainer, so
 * those two fields always refer to one object. A single missing child makes bind throw, naming the
 * first absent id, so a returned binding never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.view.GearSeekBar;
import com.lanronia.pad.biz.device.R;

public final class LayoutHomeAppliancesComponentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same instance as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final GearSeekBar gearOperateSeekBar;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivDeviceToggle;

  @NonNull
  public final ImageView ivTimeLogo;

  @NonNull
  public final ImageView ivWorkStatusBg;

  @NonNull
  public final ImageView ivWorkStatusIcon;

  /**
   * Declared ConstraintLayout, so the view under R.id.llWorkCenterContainer must be one, or bind
   * fails with ClassCastException at its lookup.
   */
  @NonNull
  public final ConstraintLayout llWorkCenterContainer;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvRunMode;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvRunTips;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters are positional and many share a type (five ImageViews, four TextViews, two
   * RecyclerViews, two ConstraintLayouts besides the root), so swapping two in a call still
   * compiles but binds the wrong views; bind passes them in field order.
   */
  public LayoutHomeAppliancesComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull GearSeekBar gearOperateSeekBar,
      @NonNull ImageView ivDeviceLogo, @NonNull ImageView ivDeviceToggle,
      @NonNull ImageView ivTimeLogo, @NonNull ImageView ivWorkStatusBg,
      @NonNull ImageView ivWorkStatusIcon, @NonNull ConstraintLayout llWorkCenterContainer,
      @NonNull RecyclerView rvData, @NonNull RecyclerView rvRunMode,
      @NonNull TextView tvDeviceState, @NonNull TextView tvErrorTips, @NonNull TextView tvRunTips,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.gearOperateSeekBar = gearOperateSeekBar;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivDeviceToggle = ivDeviceToggle;
    this.ivTimeLogo = ivTimeLogo;
    this.ivWorkStatusBg = ivWorkStatusBg;
    this.ivWorkStatusIcon = ivWorkStatusIcon;
    this.llWorkCenterContainer = llWorkCenterContainer;
    this.rvData = rvData;
    this.rvRunMode = rvRunMode;
    this.tvDeviceState = tvDeviceState;
    this.tvErrorTips = tvErrorTips;
    this.tvRunTips = tvRunTips;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeAppliancesComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeAppliancesComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params without attaching it; addView does the
    // attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_appliances_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeAppliancesComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that isn't a ConstraintLayout throws
      // ClassCastException before any missing child is checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Checks run top to bottom and stop at the first null; e.g. if both rvData and tvTime are
      // absent, the break happens at rvData and the message names ":id/rvData".
      id = R.id.gearOperateSeekBar;
      GearSeekBar gearOperateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (gearOperateSeekBar == null) {
        break missingId;
      }

      id = R.id.ivDeviceLogo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.ivDeviceToggle;
      ImageView ivDeviceToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceToggle == null) {
        break missingId;
      }

      id = R.id.ivTimeLogo;
      ImageView ivTimeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeLogo == null) {
        break missingId;
      }

      id = R.id.ivWorkStatusBg;
      ImageView ivWorkStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkStatusBg == null) {
        break missingId;
      }

      id = R.id.ivWorkStatusIcon;
      ImageView ivWorkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkStatusIcon == null) {
        break missingId;
      }

      id = R.id.llWorkCenterContainer;
      ConstraintLayout llWorkCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWorkCenterContainer == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rvRunMode;
      RecyclerView rvRunMode = ViewBindings.findChildViewById(rootView, id);
      if (rvRunMode == null) {
        break missingId;
      }

      id = R.id.tvDeviceState;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tvErrorTips;
      TextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tvRunTips;
      TextView tvRunTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRunTips == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view, so every constructor argument is
      // non-null.
      return new LayoutHomeAppliancesComponentBinding((ConstraintLayout) rootView, rootContainer,
          gearOperateSeekBar, ivDeviceLogo, ivDeviceToggle, ivTimeLogo, ivWorkStatusBg,
          ivWorkStatusIcon, llWorkCenterContainer, rvData, rvRunMode, tvDeviceState, tvErrorTips,
          tvRunTips, tvTime);
    }
    // Turns the stored int id back into its full resource name of the form package:id/entry, so
    // the exception names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
