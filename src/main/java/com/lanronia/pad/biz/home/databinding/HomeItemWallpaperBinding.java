/*
 * Binds a wallpaper thumbnail tile: a ConstraintLayout holding a delete icon, a retry icon and a
 * shaped thumbnail image. inflate builds the layout and passes its root to bind. bind resolves the
 * three children in turn and returns a binding only when all of them are found; otherwise it
 * throws with the missing id's resource name.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanronia.pad.biz.home.R;

public final class HomeItemWallpaperBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, exposed under a second name. It is not a separate child
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final AppCompatImageView retry;

  @NonNull
  public final ShapeableImageView wallpaperThumb;

  public HomeItemWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView delete,
      @NonNull AppCompatImageView retry, @NonNull ShapeableImageView wallpaperThumb) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
    this.retry = retry;
    this.wallpaperThumb = wallpaperThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // The cast happens first, so a root of the wrong type fails with ClassCastException before any
    // id is checked.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Field names drop the id prefixes: ivDelete binds to delete, ivReTry to retry, and
      // ivWallpaperThumb to wallpaperThumb. A rename in the layout has to follow the ids, not the
      // field names.
      id = R.id.ivDelete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ivReTry;
      AppCompatImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.ivWallpaperThumb;
      ShapeableImageView wallpaperThumb = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperThumb == null) {
        break missingId;
      }

      return new HomeItemWallpaperBinding((ConstraintLayout) rootView, container, delete, retry,
          wallpaperThumb);
    }
    // id still holds the lookup that failed. For example, if ivReTry is absent the message ends
    // with that id's resource name, and ivWallpaperThumb is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
