/*
 * Binds the scenes fragment layout: inflate turns the layout resource into a view tree, and bind
 * resolves the popup view, the RecyclerView and the no-data text beneath the root and keeps them
 * in final fields. The root itself is stored twice, as rootView and rootContainer, so both fields
 * always point at the same ConstraintLayout. A missing child makes bind throw with the name of
 * that id.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;

public final class DeviceScenesFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Typed as a plain View, so bind accepts whatever widget carries this id.
   */
  @NonNull
  public final View popupWindow;

  @NonNull
  public final RecyclerView rvScenes;

  @NonNull
  public final TextView tvNoDataTip;

  public DeviceScenesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull View popupWindow,
      @NonNull RecyclerView rvScenes, @NonNull TextView tvNoDataTip) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.popupWindow = popupWindow;
    this.rvScenes = rvScenes;
    this.tvNoDataTip = tvNoDataTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceScenesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceScenesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from that parent without adding
    // it; the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_scenes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceScenesFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The root is taken directly rather than looked up by id, so this can't come back missing;
      // it fails only with ClassCastException if the layout root isn't a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Lookups run in field order, and the first one that returns null decides the id reported
      // below.
      id = R.id.popupWindow;
      View popupWindow = ViewBindings.findChildViewById(rootView, id);
      if (popupWindow == null) {
        break missingId;
      }

      id = R.id.rvScenes;
      RecyclerView rvScenes = ViewBindings.findChildViewById(rootView, id);
      if (rvScenes == null) {
        break missingId;
      }

      id = R.id.tvNoDataTip;
      TextView tvNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTip == null) {
        break missingId;
      }

      return new DeviceScenesFragmentBinding((ConstraintLayout) rootView, rootContainer,
          popupWindow, rvScenes, tvNoDataTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
