/*
 * Inflates the home_stack_card_group_ui layout and exposes its ConstraintLayout root together with
 * an ivToggle image and two text views, tvName and tvNum. The one-argument inflate delegates to
 * the three-argument form. That form inflates the layout, may add the root to a parent, and hands
 * the root to bind. bind resolves the three children in a fixed order, and the first one missing
 * ends the build with an exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;

public final class HomeStackCardGroupUiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public static HomeStackCardGroupUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackCardGroupUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, and the view is added with addView
    // instead. This keeps bind as the single place where views are looked up, whether or not the
    // view is attached.
    View root = inflater.inflate(R.layout.home_stack_card_group_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackCardGroupUiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The checks run in the order ivToggle, tvName, tvNum. For example, if only tvNum is missing,
    // the first two lookups succeed, id ends as R.id.tvNum, and that name is reported.
    missingId: {
      id = R.id.ivToggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout. A different root type makes this cast throw
      // ClassCastException, even after all three children were found.
      return new HomeStackCardGroupUiBinding((ConstraintLayout) rootView, ivToggle, tvName, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackCardGroupUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToggle, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootLayout = rootView;
    this.ivToggle = ivToggle;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
