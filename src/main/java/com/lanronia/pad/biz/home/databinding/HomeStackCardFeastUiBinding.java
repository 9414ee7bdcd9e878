/*
 * Inflates the home_stack_card_feast_ui layout and keeps typed references to its ConstraintLayout
 * root, the ivToggle image and the tvName text. Both inflate overloads end in bind. bind finds
 * each child by id and passes the views to the constructor, so an instance exists only when every
 * required child is present. Callers either inflate a new view or call bind on one that is already
 * inflated.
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

public final class HomeStackCardFeastUiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public static HomeStackCardFeastUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackCardFeastUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it, but attaching is left to
    // the code below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_stack_card_feast_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackCardFeastUiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Leaving this labeled block by break skips the return. id then still holds the id of the
    // first child that was not found. ivToggle is checked before tvName, so if both are absent the
    // message names ivToggle.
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

      return new HomeStackCardFeastUiBinding((ConstraintLayout) rootView, ivToggle, tvName);
    }
    // getResourceName turns the int id into a readable resource name such as package:id/tvName,
    // which is used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackCardFeastUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToggle, @NonNull TextView tvName) {
    this.rootLayout = rootView;
    this.ivToggle = ivToggle;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
