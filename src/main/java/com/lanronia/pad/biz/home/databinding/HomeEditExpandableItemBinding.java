/*
 * Wraps an inflated home_edit_expandable_item view: a FrameLayout root holding one
 * CustomExpandableListView. inflate creates the view and passes it to bind. bind succeeds only if
 * that list view is found by id, so the single field is never null.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.home.R;
import com.lanronia.pad.biz.home.widget.CustomExpandableListView;

public final class HomeEditExpandableItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomExpandableListView cmdExpandableListView;

  public HomeEditExpandableItemBinding(@NonNull FrameLayout rootView,
      @NonNull CustomExpandableListView cmdExpandableListView) {
    this.rootView = rootView;
    this.cmdExpandableListView = cmdExpandableListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditExpandableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditExpandableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment is a separate addView that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_edit_expandable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditExpandableItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a thrown exception here always names cmdExpandableListView.
      id = R.id.cmdExpandableListView;
      CustomExpandableListView cmdExpandableListView = ViewBindings.findChildViewById(rootView, id);
      if (cmdExpandableListView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new HomeEditExpandableItemBinding((FrameLayout) rootView, cmdExpandableListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
