/*
 * Binds the widget page layout's three text views, shortcutsLabel, thLabel and titleText, to final
 * fields. Both inflate overloads inflate the layout and hand the root to bind, which resolves each
 * id and throws if one is absent.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

/**
 * Implementing ViewBinding lets getRoot be used wherever only a generic binding's root view is
 * needed.
 */
public final class PersonalFragmentWidgetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView shortcutsLabel;

  @NonNull
  public final TextView thLabel;

  @NonNull
  public final TextView titleText;

  public PersonalFragmentWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shortcutsLabel, @NonNull TextView thLabel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.shortcutsLabel = shortcutsLabel;
    this.thLabel = thLabel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFragmentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFragmentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated view as the return value; the parent, if any, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.personal_fragment_widget, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalFragmentWidgetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in "id".
    int id;
    // Checks run in the order tvShortcutsLabel, tvThLabel, tvTitle, and the first null ends the
    // block; for example, a layout lacking both of the later ids reports tvThLabel.
    missingId: {
      id = R.id.tvShortcutsLabel;
      TextView shortcutsLabel = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsLabel == null) {
        break missingId;
      }

      id = R.id.tvThLabel;
      TextView thLabel = ViewBindings.findChildViewById(rootView, id);
      if (thLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new PersonalFragmentWidgetBinding((ConstraintLayout) rootView, shortcutsLabel, thLabel,
          titleText);
    }
    // Reached only through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
