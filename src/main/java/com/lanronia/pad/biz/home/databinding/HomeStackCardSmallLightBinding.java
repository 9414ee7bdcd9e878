/*
 * Inflates the home_stack_card_small_light layout and binds its ConstraintLayout root to two
 * images, ivDeviceLogo and ivToggle, and one text view, tvName. inflate creates the views and can
 * attach the root to a parent. bind then checks each child in turn and builds the instance only if
 * all three are found. Otherwise it throws a NullPointerException whose message names the first id
 * that could not be found.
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

public final class HomeStackCardSmallLightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public static HomeStackCardSmallLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackCardSmallLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the addView call below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_stack_card_small_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackCardSmallLightBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id a failure reports. For example, if ivDeviceLogo is
    // present but ivToggle and tvName are both absent, the break happens with id set to
    // R.id.ivToggle.
    missingId: {
      id = R.id.ivDeviceLogo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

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

      // The cast requires the inflated root to be a ConstraintLayout. The three children found
      // above are passed in the same order the constructor declares them.
      return new HomeStackCardSmallLightBinding((ConstraintLayout) rootView, ivDeviceLogo,
          ivToggle, tvName);
    }
    // The exception uses the resource name rather than the numeric id, so the message shows which
    // view is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackCardSmallLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceLogo, @NonNull ImageView ivToggle, @NonNull TextView tvName) {
    this.rootLayout = rootView;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivToggle = ivToggle;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
