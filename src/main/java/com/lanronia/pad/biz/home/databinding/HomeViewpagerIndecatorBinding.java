/*
 * Inflates the home_viewpager_indecator layout and exposes its FrameLayout root and the
 * ivIndecator image inside it. The inflate overloads delegate to bind. bind looks up the single
 * image by id and either builds the instance or throws, naming the missing id.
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

public final class HomeViewpagerIndecatorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivIndecator;

  @NonNull
  public static HomeViewpagerIndecatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeViewpagerIndecatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attaching with addView gives the same result as attaching
    // through the inflater, while keeping the lookup in bind.
    View root = inflater.inflate(R.layout.home_viewpager_indecator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeViewpagerIndecatorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // When the image is absent, break skips the return. id still holds R.id.ivIndecator for the
    // message that follows.
    missingId: {
      id = R.id.ivIndecator;
      ImageView ivIndecator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndecator == null) {
        break missingId;
      }

      // The root found by inflate or passed to bind must be a FrameLayout for this cast to
      // succeed.
      return new HomeViewpagerIndecatorBinding((FrameLayout) rootView, ivIndecator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeViewpagerIndecatorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivIndecator) {
    this.rootLayout = rootView;
    this.ivIndecator = ivIndecator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
