/*
 * Binds the splash layout into a typed object whose root is a ConstraintLayout; both inflate
 * variants funnel into bind, which wraps the root view.
 */
package com.lanronia.pad.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.app.R;

public final class AppSplashActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public static AppSplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind receives the layout root itself; attaching is then done
    // by hand, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSplashActivityBinding bind(@NonNull View rootView) {
    // The explicit check still catches null from callers that ignore @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new AppSplashActivityBinding((ConstraintLayout) rootView);
  }

  public AppSplashActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
