/*
 * Binds the stack "add" layout, whose FrameLayout root doubles as its content container. bind
 * performs no id lookups. It rejects a null root and then casts, so it succeeds for any
 * FrameLayout.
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

public final class HomeStackAddBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This is the root itself under another name. Adding views to it adds them directly to the
   * inflated root.
   */
  @NonNull
  public final FrameLayout container;

  public HomeStackAddBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeStackAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_stack_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackAddBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a FrameLayout throws ClassCastException at this cast.
    FrameLayout container = (FrameLayout) rootView;

    return new HomeStackAddBinding((FrameLayout) rootView, container);
  }
}
