/*
 * Binds the large light card: a ConstraintLayout holding a device logo, an on/off toggle image, a
 * brightness seek bar and a name label. inflate builds the layout and passes the root to bind.
 * bind resolves the four children in declaration order and returns a binding only when all of them
 * are present; otherwise it throws with the first missing id's name.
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

import com.lanronia.pad.base.ui.view.SeekBarBrightness;
import com.lanronia.pad.biz.home.R;

public final class HomeStackCardBigLightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names drop the layout id prefixes. deviceLogo comes from ivDeviceLogo, toggle from
   * ivToggle, brightness from seekBrightness and name from tvName.
   */
  @NonNull
  public final ImageView deviceLogo;

  @NonNull
  public final ImageView toggle;

  @NonNull
  public final SeekBarBrightness brightness;

  @NonNull
  public final TextView name;

  public HomeStackCardBigLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceLogo, @NonNull ImageView toggle,
      @NonNull SeekBarBrightness brightness, @NonNull TextView name) {
    this.rootView = rootView;
    this.deviceLogo = deviceLogo;
    this.toggle = toggle;
    this.brightness = brightness;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeStackCardBigLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackCardBigLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_stack_card_big_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackCardBigLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides which id is reported. A card missing both the logo and the
      // seek bar reports only ivDeviceLogo.
      id = R.id.ivDeviceLogo;
      ImageView deviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (deviceLogo == null) {
        break missingId;
      }

      id = R.id.ivToggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The view under this id must be a SeekBarBrightness, because the result is assigned to that
      // type.
      id = R.id.seekBrightness;
      SeekBarBrightness brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a ConstraintLayout throws ClassCastException
      // only after all four children have been found.
      return new HomeStackCardBigLightBinding((ConstraintLayout) rootView, deviceLogo, toggle,
          brightness, name);
    }
    // Reached only by a break, with id set to the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
