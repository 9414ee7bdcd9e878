/*
 * Binds the layout common_ac_4_notify, whose root is a ConstraintLayout and which exposes no child
 * views. inflate builds the view tree and passes it to bind, which only checks for null and wraps
 * the root.
 */
package com.lanronia.pad.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.common.R;

public final class CommonAc4NotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public CommonAc4NotifyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAc4NotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAc4NotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters; when
    // attaching is requested, the addView just below does it.
    View root = inflater.inflate(R.layout.common_ac_4_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAc4NotifyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other view type fails here with a
    // ClassCastException.
    return new CommonAc4NotifyBinding((ConstraintLayout) rootView);
  }
}
