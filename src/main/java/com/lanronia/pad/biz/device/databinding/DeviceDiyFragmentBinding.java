/*
 * Binds a pull-to-refresh fragment layout whose root is itself the SmartRefreshLayout, and exposes
 * the list, the refresh container and an error view. inflate builds R.layout.device_diy_fragment
 * and hands it to bind. bind finds the RecyclerView and the ErrorUiView by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DeviceDiyFragmentBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvDiy;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ErrorUiView viewError;

  public DeviceDiyFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView rvDiy, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ErrorUiView viewError) {
    this.rootView = rootView;
    this.rvDiy = rvDiy;
    this.refreshLayout = refreshLayout;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDiyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDiyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_diy_fragment, parent, false);
    // With attachToParent true and a null parent, addView throws after inflation has already
    // happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDiyFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvDiy;
      RecyclerView rvDiy = ViewBindings.findChildViewById(rootView, id);
      if (rvDiy == null) {
        break missingId;
      }

      // No lookup happens here, because the refresh layout is the root; rootView and refreshLayout
      // are the same object. This cast runs before viewError is searched, so a root of another
      // type throws ClassCastException even when viewError is also missing.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.viewError;
      ErrorUiView viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      return new DeviceDiyFragmentBinding((SmartRefreshLayout) rootView, rvDiy, refreshLayout,
          viewError);
    }
    // Reached only through a break, with id set to whichever of rvDiy or viewError failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
