/*
 * Binds the layout common_webview_activity: a ConstraintLayout root with seven child views, namely
 * two FrameLayouts, a left icon, a progress bar, two RelativeLayouts and a title TextView. inflate
 * builds the tree without attaching it and passes it to bind. bind looks up each child by ID in a
 * fixed order and throws on the first one missing, so the binding is built only when all seven are
 * found.
 */
package com.lanronia.pad.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.common.R;

public final class CommonWebviewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flNetWorkError;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  public CommonWebviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flNetWorkError,
      @NonNull ImageView ivLeftIcon, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flNetWorkError = flNetWorkError;
    this.ivLeftIcon = ivLeftIcon;
    this.progressBar = progressBar;
    this.rlContainer = rlContainer;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters; the addView below attaches
    // the view when attachToParent is true.
    View root = inflater.inflate(R.layout.common_webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebviewActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once a lookup fails it holds that view's ID for the message.
    int id;
    missingId: {
      // The lookup order matches the constructor's argument order: flContainer, flNetWorkError,
      // ivLeftIcon, progressBar, rlContainer, toolbar, tvTitle. If two views are missing, only the
      // earlier one in this order is reported.
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.flNetWorkError;
      FrameLayout flNetWorkError = ViewBindings.findChildViewById(rootView, id);
      if (flNetWorkError == null) {
        break missingId;
      }

      id = R.id.ivLeftIcon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new CommonWebviewActivityBinding((ConstraintLayout) rootView, flContainer,
          flNetWorkError, ivLeftIcon, progressBar, rlContainer, toolbar, tvTitle);
    }
    // getResourceName gives the full resource name of the missing ID, which is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
