/*
 * Binds the personal_chose_product_type_popup layout, whose root is a FrameLayout, to a single
 * required RecyclerView field. inflate inflates the layout and passes its root to bind, which
 * looks up rvProductType among the root's descendants and either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

public final class PersonalChoseProductTypePopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvProductType;

  public PersonalChoseProductTypePopupBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvProductType) {
    this.rootView = rootView;
    this.rvProductType = rvProductType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalChoseProductTypePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalChoseProductTypePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams; a true attachToParent needs a
    // non-null parent, and the root is added before bind runs.
    View root = inflater.inflate(R.layout.personal_chose_product_type_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalChoseProductTypePopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // With a single lookup, a break can only mean that rvProductType was not found below the root.
    missingId: {
      id = R.id.rvProductType;
      RecyclerView rvProductType = ViewBindings.findChildViewById(rootView, id);
      if (rvProductType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new PersonalChoseProductTypePopupBinding((FrameLayout) rootView, rvProductType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
