/*
 * Binds the layout for the add-wallpaper tile, which exposes only its ConstraintLayout root. bind
 * does no child lookups, so any inflated view of that type can be wrapped.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.biz.home.R;

public final class HomeItemWallpaperAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public HomeItemWallpaperAddBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemWallpaperAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemWallpaperAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's LayoutParams but is not attached. The addView call below
    // attaches it only when asked to.
    View root = inflater.inflate(R.layout.home_item_wallpaper_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemWallpaperAddBinding bind(@NonNull View rootView) {
    // This is the only failure check besides the cast below. A null root fails here with a message
    // that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    return new HomeItemWallpaperAddBinding((ConstraintLayout) rootView);
  }
}
