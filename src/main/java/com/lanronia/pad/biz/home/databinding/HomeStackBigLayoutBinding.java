/*
 * Binds the large stack layout: a FrameLayout root around a DeviceFlowLayout. inflate creates the
 * tree and passes its root to bind. bind finds the flow layout by id and throws, naming the id, if
 * it is missing. Otherwise it wraps both views.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout;

public final class HomeStackBigLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This child comes from an id lookup under the root. It is therefore a separate view from
   * rootView.
   */
  @NonNull
  public final DeviceFlowLayout stackBigFlowLayout;

  public HomeStackBigLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DeviceFlowLayout stackBigFlowLayout) {
    this.rootView = rootView;
    this.stackBigFlowLayout = stackBigFlowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeStackBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_stack_big_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackBigLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, any failure here always reports stackBigFlowLayout.
      id = R.id.stackBigFlowLayout;
      DeviceFlowLayout stackBigFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (stackBigFlowLayout == null) {
        break missingId;
      }

      // The root is cast only after the flow layout has been found. A wrongly typed root therefore
      // throws ClassCastException rather than the missing-view exception.
      return new HomeStackBigLayoutBinding((FrameLayout) rootView, stackBigFlowLayout);
    }
    // getResourceName maps the numeric id to its full resource name, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
