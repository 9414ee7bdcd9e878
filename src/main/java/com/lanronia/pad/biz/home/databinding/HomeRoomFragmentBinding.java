/*
 * Binds the room page layout: a custom stack container root holding a frame for stacked content, a
 * tab indicator and a ViewPager2. inflate builds the tree and passes its root to bind. bind looks
 * up the frame and the indicator, casts the root, and then looks up the pager. Both rootView and
 * rootContainer end up referring to the root.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lanronia.pad.biz.home.R;
import com.lanronia.pad.biz.home.widget.FLStackContainer;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class HomeRoomFragmentBinding implements ViewBinding {
  @NonNull
  public final FLStackContainer rootView;

  /**
   * This is a FrameLayout child with id flStackContainer, not the FLStackContainer root. The two
   * share a name but differ in type and position in the tree.
   */
  @NonNull
  public final FrameLayout flStackContainer;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * This is the same instance as rootView. It is obtained by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final FLStackContainer rootContainer;

  @NonNull
  public final ViewPager2 viewPager;

  public HomeRoomFragmentBinding(@NonNull FLStackContainer rootView,
      @NonNull FrameLayout flStackContainer, @NonNull MagicIndicator magicIndicator,
      @NonNull FLStackContainer rootContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flStackContainer = flStackContainer;
    this.magicIndicator = magicIndicator;
    this.rootContainer = rootContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FLStackContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRoomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRoomFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go flStackContainer, then magicIndicator, then viewPager. Whichever is found
      // missing first is the only one named in the exception.
      id = R.id.flStackContainer;
      FrameLayout flStackContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStackContainer == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not an FLStackContainer throws
      // ClassCastException here, after the first two children pass but before viewPager is
      // checked.
      FLStackContainer rootContainer = (FLStackContainer) rootView;

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeRoomFragmentBinding((FLStackContainer) rootView, flStackContainer,
          magicIndicator, rootContainer, viewPager);
    }
    // id holds the failed lookup. Since the cast is not an id lookup, this path only ever names
    // one of the three child ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
