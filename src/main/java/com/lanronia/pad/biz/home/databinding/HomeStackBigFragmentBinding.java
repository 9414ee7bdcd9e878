/*
 * Binds the large stack fragment layout, which exposes only its FrameLayout root. inflate builds
 * the tree and passes the root to bind, which checks for null and casts without looking up any
 * children.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.biz.home.R;

public final class HomeStackBigFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * rootView is the only field. Callers reach any inner views through it or through their own
   * lookups.
   */
  public HomeStackBigFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeStackBigFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackBigFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is built from home_stack_big_fragment with the parent's LayoutParams. The view is added
    // to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.home_stack_big_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackBigFragmentBinding bind(@NonNull View rootView) {
    // The null check comes before the cast, so a null root produces an exception named rootView. A
    // root of another type fails with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeStackBigFragmentBinding((FrameLayout) rootView);
  }
}
