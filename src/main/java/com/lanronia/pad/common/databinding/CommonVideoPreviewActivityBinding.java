/*
 * Binds the layout common_video_preview_activity: a ConstraintLayout root with a back ImageView
 * and a media3 PlayerView. inflate builds the tree without attaching it. bind then looks up both
 * children, ivBack first and playerView second.
 */
package com.lanronia.pad.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.common.R;

public final class CommonVideoPreviewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final PlayerView playerView;

  public CommonVideoPreviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonVideoPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonVideoPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; when attaching is requested, the addView just below
    // does it.
    View root = inflater.inflate(R.layout.common_video_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonVideoPreviewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivBack maps to backIcon, the same ID and field pair the image preview binding uses.
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.playerView;
      // If the back icon exists but this PlayerView does not, the exception names playerView,
      // because id was updated before the lookup.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new CommonVideoPreviewActivityBinding((ConstraintLayout) rootView, backIcon,
          playerView);
    }
    // Built from the last value of id, so the message points to the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
