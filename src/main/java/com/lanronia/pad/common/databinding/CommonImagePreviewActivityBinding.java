/*
 * Binds the layout common_image_preview_activity: a ConstraintLayout root holding a PhotoView and
 * a back ImageView. inflate builds the tree without attaching it and passes it to bind, which
 * looks up both children and wraps them with the root.
 */
package com.lanronia.pad.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanronia.pad.common.R;

public final class CommonImagePreviewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView backIcon;

  public CommonImagePreviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView photoView, @NonNull ImageView backIcon) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.backIcon = backIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the parent only supplies layout parameters; the addView just below
    // adds the view when attachToParent is true.
    View root = inflater.inflate(R.layout.common_image_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonImagePreviewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the layout IDs: the view with ID imageview becomes photoView, and
      // ivBack becomes backIcon.
      id = R.id.imageview;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws a ClassCastException.
      return new CommonImagePreviewActivityBinding((ConstraintLayout) rootView, photoView,
          backIcon);
    }
    // Reached only after a break; id still holds the ID that failed, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
