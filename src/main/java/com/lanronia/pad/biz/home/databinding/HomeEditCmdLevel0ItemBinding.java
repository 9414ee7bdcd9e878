/*
 * Binds the home_edit_cmd_level_0_item layout, which exposes only its FrameLayout root and no
 * child views. The inflate overloads create the view and pass it to bind, which has no children to
 * look up and simply wraps the cast root.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.biz.home.R;

public final class HomeEditCmdLevel0ItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public HomeEditCmdLevel0ItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditCmdLevel0ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditCmdLevel0ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_edit_cmd_level_0_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditCmdLevel0ItemBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this null test, which throws with the message
    // rootView, and the cast below, which throws ClassCastException if the root is not a
    // FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeEditCmdLevel0ItemBinding((FrameLayout) rootView);
  }
}
