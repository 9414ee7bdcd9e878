/*
 * Wraps the inflated network-error layout as a typed holder: inflate builds the view tree from the
 * layout resource and hands it to bind. bind looks up the retry button, the image and the two text
 * views by id and stores them in final fields together with the root. Callers reach single views
 * through the fields and the whole tree through getRoot. A missing child makes bind throw instead
 * of returning a partly filled holder.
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

public final class DeviceNetErrorLayoutBinding implements ViewBinding {
  /**
   * Same object getRoot returns; bind casts the view it is given to ConstraintLayout, so a layout
   * whose root is another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnRetry;

  @NonNull
  public final ImageView ivNetError;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvNoDataTip;

  public DeviceNetErrorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GovButton btnRetry, @NonNull ImageView ivNetError, @NonNull TextView tvNetError,
      @NonNull TextView tvNoDataTip) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivNetError = ivNetError;
    this.tvNetError = tvNetError;
    this.tvNoDataTip = tvNoDataTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false lets the parent only supply layout params for the root, and
   * the attaching is done afterwards through addView, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static DeviceNetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_net_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceNetErrorLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view,
    // e.g. a layout without ivNetError ends with id = R.id.ivNetError and a message ending in
    // ":id/ivNetError".
    missingId: {
      id = R.id.btnRetry;
      GovButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ivNetError;
      ImageView ivNetError = ViewBindings.findChildViewById(rootView, id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.tvNetError;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tvNoDataTip;
      TextView tvNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTip == null) {
        break missingId;
      }

      return new DeviceNetErrorLayoutBinding((ConstraintLayout) rootView, btnRetry, ivNetError,
          tvNetError, tvNoDataTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
