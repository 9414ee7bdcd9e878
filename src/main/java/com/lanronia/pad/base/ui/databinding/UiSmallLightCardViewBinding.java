/*
 * Binds the small light card view layout to typed, final fields: a root, on and off buttons, a
 * rounded container, a guideline, four images and a name text. Both inflate overloads build the
 * view tree and pass it to bind, which checks nine children in a fixed order and returns a binding
 * only when every one is present. Callers then use the fields and getRoot directly, with no
 * lookups repeated.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;
import com.lanronia.pad.base.ui.view.RoundedConstraintLayout;

public final class UiSmallLightCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final RoundedConstraintLayout container;

  /**
   * Has no visible content but is still required; bind throws if it is absent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the references as passed; a direct call bypasses the checks made in bind.
   */
  public UiSmallLightCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOff,
      @NonNull Button btnOn, @NonNull RoundedConstraintLayout container,
      @NonNull Guideline guideline, @NonNull ImageView ivDelete, @NonNull ImageView ivDeviceLogo,
      @NonNull ImageView ivEnter, @NonNull ImageView ivOffline, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.container = container;
    this.guideline = guideline;
    this.ivDelete = ivDelete;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivEnter = ivEnter;
    this.ivOffline = ivOffline;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSmallLightCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSmallLightCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater; a parent only shapes layout params.
    View root = inflater.inflate(R.layout.ui_small_light_card_view, parent, false);
    if (attachToParent) {
      // A null parent here with attachToParent true throws, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSmallLightCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnOff;
      Button btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btnOn;
      Button btnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.container;
      // Assignment casts to RoundedConstraintLayout, so a view of another type with this ID throws
      // ClassCastException instead of being treated as missing.
      RoundedConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDeviceLogo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.ivEnter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.ivOffline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so missing children are reported ahead
      // of a wrong root type.
      return new UiSmallLightCardViewBinding((ConstraintLayout) rootView, btnOff, btnOn, container,
          guideline, ivDelete, ivDeviceLogo, ivEnter, ivOffline, tvName);
    }
    // id holds the failed lookup's ID; with all views but ivEnter present, this names ivEnter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
