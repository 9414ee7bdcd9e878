/*
 * Binds the widget guide page's back button, toolbar and title. Both inflate overloads end in
 * bind, which looks up each id under the root and either builds the binding or throws an exception
 * naming the first missing id.
 */
package com.lanronia.pad.biz.personal.databinding;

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

import com.lanronia.pad.biz.personal.R;

public final class PersonalFragmentWidgetGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the given views as they are; only bind checks that they exist.
   */
  public PersonalFragmentWidgetGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.back = back;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFragmentWidgetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFragmentWidgetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root; attachment, if requested, happens just
    // below.
    View root = inflater.inflate(R.layout.personal_fragment_widget_guide, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalFragmentWidgetGuideBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in "id".
    int id;
    // Lookup order is ivBack, toolbar, tvTitle; if ivBack is missing, the exception names it even
    // when the others are missing too.
    missingId: {
      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout at the top of the layout, and the arguments match the
      // constructor's parameter order.
      return new PersonalFragmentWidgetGuideBinding((ConstraintLayout) rootView, back, toolbar,
          titleText);
    }
    // id still holds the id whose lookup returned null, and that id becomes its resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
