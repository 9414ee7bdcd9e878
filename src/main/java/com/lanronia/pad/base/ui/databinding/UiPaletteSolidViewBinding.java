/*
 * Binds the solid palette layout to typed, final fields for its root and two required images, the
 * palette and its point marker. Both inflate overloads create the view tree and delegate to bind,
 * which resolves both images and builds the object only when each is found, throwing otherwise.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;

public final class UiPaletteSolidViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView solidColorPalette;

  @NonNull
  public final ImageView solidColorPoint;

  public UiPaletteSolidViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView solidColorPalette,
      @NonNull ImageView solidColorPoint) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.solidColorPalette = solidColorPalette;
    this.solidColorPoint = solidColorPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPaletteSolidViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPaletteSolidViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only shapes layout params here.
    View root = inflater.inflate(R.layout.ui_palette_solid_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPaletteSolidViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Casting first means a root of another type throws ClassCastException before either image
      // is sought.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.solidColorPalette;
      ImageView solidColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (solidColorPalette == null) {
        break missingId;
      }

      id = R.id.solidColorPoint;
      ImageView solidColorPoint = ViewBindings.findChildViewById(rootView, id);
      if (solidColorPoint == null) {
        break missingId;
      }

      return new UiPaletteSolidViewBinding((ConstraintLayout) rootView, rootLayout,
          solidColorPalette, solidColorPoint);
    }
    // id is the ID of the failed lookup, for example solidColorPoint when only the palette image
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
