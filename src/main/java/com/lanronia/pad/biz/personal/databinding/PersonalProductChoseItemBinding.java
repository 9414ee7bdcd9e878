/*
 * Wraps the personal_product_chose_item layout, whose root is itself a TextView. bind therefore
 * needs no child lookup and only checks and casts the root.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanronia.pad.biz.personal.R;

public final class PersonalProductChoseItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView contentText;

  public PersonalProductChoseItemBinding(@NonNull TextView rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalProductChoseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalProductChoseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_product_chose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalProductChoseItemBinding bind(@NonNull View rootView) {
    // Explicit check, since no lookup runs that would fail on a null root; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentText and rootView end up as the same object, so changes through either field hit one
    // view. A root that is not a TextView throws ClassCastException here.
    TextView contentText = (TextView) rootView;

    return new PersonalProductChoseItemBinding((TextView) rootView, contentText);
  }
}
