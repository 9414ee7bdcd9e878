/*
 * Binds the home_device_list_fragment layout: a ConstraintLayout root holding a btnEdit button, a
 * DeviceFlowLayout and the llEmptyDevice LinearLayout. The inflate overloads produce the tree and
 * call bind. bind checks btnEdit and deviceFlowLayout, casts the root, then checks llEmptyDevice;
 * the first absent child stops the sequence and is named in a NullPointerException. The root
 * appears twice in the finished binding, as rootView and rootLayout, which are the same object.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.home.R;
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout;

public final class HomeDeviceListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnEdit;

  @NonNull
  public final DeviceFlowLayout deviceFlowLayout;

  /**
   * Same view as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout llEmptyDevice;

  public HomeDeviceListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GovButton btnEdit, @NonNull DeviceFlowLayout deviceFlowLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout llEmptyDevice) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.deviceFlowLayout = deviceFlowLayout;
    this.rootLayout = rootLayout;
    this.llEmptyDevice = llEmptyDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDeviceListFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnEdit;
      GovButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.deviceFlowLayout;
      DeviceFlowLayout deviceFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowLayout == null) {
        break missingId;
      }

      // The root is itself the rootLayout view, so it is cast rather than searched for. A root of
      // another type fails here with ClassCastException, but only after btnEdit and
      // deviceFlowLayout were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.llEmptyDevice;
      LinearLayout llEmptyDevice = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyDevice == null) {
        break missingId;
      }

      return new HomeDeviceListFragmentBinding(rootLayout, btnEdit,
          deviceFlowLayout, rootLayout, llEmptyDevice);
    }
    // id holds whichever lookup failed. For example, a missing llEmptyDevice gives a message
    // ending in id/llEmptyDevice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
