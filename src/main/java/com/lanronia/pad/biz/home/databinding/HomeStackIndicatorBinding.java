/*
 * Inflates the home_stack_indicator layout, whose root is a FrameLayout, and exposes one ImageView
 * child, ivIndicator. Both inflate overloads go through bind. bind needs only this single child to
 * succeed, and getRoot returns the FrameLayout it was given.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;

public final class HomeStackIndicatorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public static HomeStackIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching is done separately with addView.
    View root = inflater.inflate(R.layout.home_stack_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackIndicatorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Only one child is required here, so a failure can only report the id looked up in this
    // block.
    missingId: {
      id = R.id.ivIndocator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type throws ClassCastException at this
      // cast.
      return new HomeStackIndicatorBinding((FrameLayout) rootView, ivIndicator);
    }
    // The id is resolved through the root's Resources, so the reported name comes from the
    // resources of the app that inflated the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackIndicatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIndicator) {
    this.rootLayout = rootView;
    this.ivIndicator = ivIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
