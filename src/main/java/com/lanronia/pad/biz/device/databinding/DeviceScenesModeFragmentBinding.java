/*
 * Binds the scenes mode fragment layout, which holds a tab indicator, an error view and a pager
 * with its container. inflate creates the tree from the layout resource, and bind pulls the four
 * children out by id, in the order tabScenes, viewError, vpScenes, vpScenesContainer, and stores
 * them with the root. A missing one stops bind with an exception naming its id, so a returned
 * binding always has every field set.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class DeviceScenesModeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator tabScenes;

  @NonNull
  public final ErrorUiView viewError;

  @NonNull
  public final ViewPager2 vpScenes;

  @NonNull
  public final ViewPager2Container vpScenesContainer;

  public DeviceScenesModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator tabScenes, @NonNull ErrorUiView viewError,
      @NonNull ViewPager2 vpScenes, @NonNull ViewPager2Container vpScenesContainer) {
    this.rootView = rootView;
    this.tabScenes = tabScenes;
    this.viewError = viewError;
    this.vpScenes = vpScenes;
    this.vpScenesContainer = vpScenesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceScenesModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceScenesModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; addView attaches it when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.device_scenes_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any view whose children carry these ids, such as one already inflated elsewhere;
   * only the root cast ties it to a ConstraintLayout root.
   */
  @NonNull
  public static DeviceScenesModeFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tabScenes;
      MagicIndicator tabScenes = ViewBindings.findChildViewById(rootView, id);
      if (tabScenes == null) {
        break missingId;
      }

      id = R.id.viewError;
      // The generic lookup is cast to the declared type at this assignment, so a view of another
      // class under R.id.viewError throws ClassCastException here rather than yielding null.
      ErrorUiView viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      id = R.id.vpScenes;
      ViewPager2 vpScenes = ViewBindings.findChildViewById(rootView, id);
      if (vpScenes == null) {
        break missingId;
      }

      // vpScenes and vpScenesContainer are looked up separately from the root, so each id has to
      // be present somewhere beneath it.
      id = R.id.vpScenesContainer;
      ViewPager2Container vpScenesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpScenesContainer == null) {
        break missingId;
      }

      return new DeviceScenesModeFragmentBinding((ConstraintLayout) rootView, tabScenes, viewError,
          vpScenes, vpScenesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
