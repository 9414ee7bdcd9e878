/*
 * Binds a tabbed fragment layout with a sort icon, a tab indicator, an error view, a ViewPager2
 * and a container that holds the pager. inflate builds R.layout.device_diy_mode_fragment, and bind
 * resolves the five children in a fixed order. Binding stops at the first absent id and throws a
 * NullPointerException naming it.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanronia.pad.base.ui.view.ViewPager2Container;
import com.lanronia.pad.biz.device.R;
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The fields error and scenesContainer carry names that differ from their ids. All five views must
 * exist below the root.
 */
public final class DeviceDiyModeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSortAZ;

  @NonNull
  public final MagicIndicator tabDiy;

  @NonNull
  public final ErrorUiView error;

  @NonNull
  public final ViewPager2 vpDiy;

  @NonNull
  public final ViewPager2Container scenesContainer;

  /**
   * Constructor parameter names differ from the fields they fill: sortIcon goes to ivSortAZ,
   * tabIndicator to tabDiy and pager to vpDiy.
   */
  public DeviceDiyModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sortIcon, @NonNull MagicIndicator tabIndicator, @NonNull ErrorUiView error,
      @NonNull ViewPager2 pager, @NonNull ViewPager2Container scenesContainer) {
    this.rootView = rootView;
    this.ivSortAZ = sortIcon;
    this.tabDiy = tabIndicator;
    this.error = error;
    this.vpDiy = pager;
    this.scenesContainer = scenesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDiyModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDiyModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_diy_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDiyModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error message. If ivSortAZ and vpDiy were both absent, the exception
      // would name only ivSortAZ.
      id = R.id.ivSortAZ;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.tabDiy;
      // The generic lookup is checked against MagicIndicator at this assignment. A view of another
      // type under tabDiy throws ClassCastException rather than reaching the missing-id path.
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // This is the same viewError id that the fragment binding above uses for its ErrorUiView.
      id = R.id.viewError;
      ErrorUiView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vpDiy;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The container id is vpScenesContainer, and it is resolved only after the pager itself.
      id = R.id.vpScenesContainer;
      ViewPager2Container scenesContainer = ViewBindings.findChildViewById(rootView, id);
      if (scenesContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children were found.
      return new DeviceDiyModeFragmentBinding((ConstraintLayout) rootView, sortIcon, tabIndicator,
          error, pager, scenesContainer);
    }
    // id still holds the failed lookup, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
