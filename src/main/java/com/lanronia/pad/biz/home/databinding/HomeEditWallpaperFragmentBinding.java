/*
 * Holds typed references to the views of the home_edit_wallpaper_fragment layout: a
 * ConstraintLayout root, six children found by id and a content-layout field. The content-layout
 * field points at the root itself. inflate creates the view and passes it to bind. bind constructs
 * the binding only when all six id lookups succeed and throws otherwise, naming the first absent
 * view.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.home.R;

public final class HomeEditWallpaperFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnNetError;

  /**
   * Set to the same object as rootView, because bind assigns the cast root instead of looking up a
   * child. Changes made through either field affect one view, and no id lookup can fail for this
   * field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivNetError;

  @NonNull
  public final RecyclerView rvWallpaper;

  @NonNull
  public final GovButton tvApply2All;

  @NonNull
  public final GovButton tvApply2Current;

  @NonNull
  public final TextView tvNetErrorTip;

  public HomeEditWallpaperFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GovButton btnNetError, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView ivNetError, @NonNull RecyclerView rvWallpaper,
      @NonNull GovButton tvApply2All, @NonNull GovButton tvApply2Current,
      @NonNull TextView tvNetErrorTip) {
    this.rootView = rootView;
    this.btnNetError = btnNetError;
    this.contentLayout = contentLayout;
    this.ivNetError = ivNetError;
    this.rvWallpaper = rvWallpaper;
    this.tvApply2All = tvApply2All;
    this.tvApply2Current = tvApply2Current;
    this.tvNetErrorTip = tvNetErrorTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditWallpaperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditWallpaperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is applied after inflation with addView; a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.home_edit_wallpaper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditWallpaperFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves the failing id in place. The root cast
    // for contentLayout runs after the btnNetError check. A non-ConstraintLayout root with
    // btnNetError absent therefore gets the missing-view exception, while the same root with
    // btnNetError present gets ClassCastException.
    missingId: {
      id = R.id.btnNetError;
      GovButton btnNetError = ViewBindings.findChildViewById(rootView, id);
      if (btnNetError == null) {
        break missingId;
      }

      // The root view itself is the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivNetError;
      ImageView ivNetError = ViewBindings.findChildViewById(rootView, id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.rvWallpaper;
      RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (rvWallpaper == null) {
        break missingId;
      }

      // tvApply2All and tvApply2Current are GovButton instances despite their prefix, so the views
      // carrying those ids must be GovButton.
      id = R.id.tvApply2All;
      GovButton tvApply2All = ViewBindings.findChildViewById(rootView, id);
      if (tvApply2All == null) {
        break missingId;
      }

      id = R.id.tvApply2Current;
      GovButton tvApply2Current = ViewBindings.findChildViewById(rootView, id);
      if (tvApply2Current == null) {
        break missingId;
      }

      id = R.id.tvNetErrorTip;
      TextView tvNetErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNetErrorTip == null) {
        break missingId;
      }

      // Passes the same root object twice: once as rootView and once as contentLayout.
      return new HomeEditWallpaperFragmentBinding((ConstraintLayout) rootView, btnNetError,
          contentLayout, ivNetError, rvWallpaper, tvApply2All, tvApply2Current, tvNetErrorTip);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
