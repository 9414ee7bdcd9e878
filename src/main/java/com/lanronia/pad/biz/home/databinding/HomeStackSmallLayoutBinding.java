/*
 * Inflates the home_stack_small_layout layout and exposes its FrameLayout root and one
 * DeviceFlowLayout child stored as stackBigFlowLayout. inflate builds the tree and can attach it
 * to a parent, then calls bind. bind finds the flow layout by id and wraps it with the root in a
 * new instance.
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

public final class HomeStackSmallLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final DeviceFlowLayout stackBigFlowLayout;

  @NonNull
  public static HomeStackSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_stack_small_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackSmallLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // findChildViewById is generic, so the result is typed as DeviceFlowLayout through this
    // assignment. A null result ends the block and the missing id is reported.
    missingId: {
      id = R.id.stackBigFlowLayout;
      DeviceFlowLayout stackBigFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (stackBigFlowLayout == null) {
        break missingId;
      }

      // This is reached only when the flow layout was found. The cast then requires the root to be
      // a FrameLayout.
      return new HomeStackSmallLayoutBinding((FrameLayout) rootView, stackBigFlowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackSmallLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DeviceFlowLayout stackBigFlowLayout) {
    this.rootLayout = rootView;
    this.stackBigFlowLayout = stackBigFlowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
