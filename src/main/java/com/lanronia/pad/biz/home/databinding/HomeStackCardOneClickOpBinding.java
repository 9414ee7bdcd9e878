/*
 * Inflates the home_stack_card_one_click_op layout and binds its ConstraintLayout root to an
 * ivOneClickIcon image and a tvOneClickName text. inflate builds the view tree and passes the root
 * to bind. bind looks up the two children by id and stores them in final fields through the
 * constructor. The fields are assigned once and getRoot returns the same root each time.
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

public final class HomeStackCardOneClickOpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivOneClickIcon;

  @NonNull
  public final TextView tvOneClickName;

  @NonNull
  public static HomeStackCardOneClickOpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStackCardOneClickOpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so the inflater is always called with false
    // here.
    View root = inflater.inflate(R.layout.home_stack_card_one_click_op, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStackCardOneClickOpBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The icon is looked up before the name. A missing child ends this block early, and the code
    // after it turns the remembered id into an exception.
    missingId: {
      id = R.id.ivOneClickIcon;
      ImageView ivOneClickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOneClickIcon == null) {
        break missingId;
      }

      id = R.id.tvOneClickName;
      TextView tvOneClickName = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickName == null) {
        break missingId;
      }

      // This is reached only when both lookups returned non-null views, which matches the @NonNull
      // fields.
      return new HomeStackCardOneClickOpBinding((ConstraintLayout) rootView, ivOneClickIcon,
          tvOneClickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public HomeStackCardOneClickOpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOneClickIcon, @NonNull TextView tvOneClickName) {
    this.rootLayout = rootView;
    this.ivOneClickIcon = ivOneClickIcon;
    this.tvOneClickName = tvOneClickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
