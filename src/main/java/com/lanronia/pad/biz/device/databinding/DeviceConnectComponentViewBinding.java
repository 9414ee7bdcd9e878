/*
 * Holds direct references to the views of an inflated connection-status layout: one reconnect
 * button, two icons and four text views. Both inflate methods build the tree from
 * R.layout.device_connect_component_view and pass it to bind. bind looks up every child by id in a
 * fixed order. The first id it cannot find ends binding with a NullPointerException that names
 * that resource, so a returned instance has all seven child references set.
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

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.device.R;

public final class DeviceConnectComponentViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnReConnect;

  @NonNull
  public final ImageView ivConnectIcon;

  @NonNull
  public final ImageView ivDisConnectIcon;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final TextView tvConnectingDes;

  @NonNull
  public final TextView tvDisConnect;

  @NonNull
  public final TextView tvDisConnectDes;

  public DeviceConnectComponentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GovButton btnReConnect, @NonNull ImageView ivConnectIcon,
      @NonNull ImageView ivDisConnectIcon, @NonNull TextView tvConnecting,
      @NonNull TextView tvConnectingDes, @NonNull TextView tvDisConnect,
      @NonNull TextView tvDisConnectDes) {
    this.rootView = rootView;
    this.btnReConnect = btnReConnect;
    this.ivConnectIcon = ivConnectIcon;
    this.ivDisConnectIcon = ivDisConnectIcon;
    this.tvConnecting = tvConnecting;
    this.tvConnectingDes = tvConnectingDes;
    this.tvDisConnect = tvDisConnect;
    this.tvDisConnectDes = tvDisConnectDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceConnectComponentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceConnectComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is passed only so the root gets layout
    // params generated from it; attaching is done separately below.
    View root = inflater.inflate(R.layout.device_connect_component_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. The view is added
    // before bind runs, so a bind failure still leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceConnectComponentViewBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Lookups stop at the first break. If both btnReConnect and tvDisConnect were absent, only
      // btnReConnect would be reported.
      id = R.id.btnReConnect;
      GovButton btnReConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReConnect == null) {
        break missingId;
      }

      id = R.id.ivConnectIcon;
      ImageView ivConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectIcon == null) {
        break missingId;
      }

      id = R.id.ivDisConnectIcon;
      ImageView ivDisConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDisConnectIcon == null) {
        break missingId;
      }

      id = R.id.tvConnecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tvConnectingDes;
      TextView tvConnectingDes = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingDes == null) {
        break missingId;
      }

      id = R.id.tvDisConnect;
      TextView tvDisConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisConnect == null) {
        break missingId;
      }

      id = R.id.tvDisConnectDes;
      TextView tvDisConnectDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDisConnectDes == null) {
        break missingId;
      }

      // The root cast happens only after every child was found. A root that is not a
      // ConstraintLayout therefore yields a ClassCastException, not the missing-view message.
      return new DeviceConnectComponentViewBinding((ConstraintLayout) rootView, btnReConnect,
          ivConnectIcon, ivDisConnectIcon, tvConnecting, tvConnectingDes, tvDisConnect,
          tvDisConnectDes);
    }
    // getResourceName returns the full resource name. If tvConnecting is missing, the message ends
    // with id/tvConnecting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
