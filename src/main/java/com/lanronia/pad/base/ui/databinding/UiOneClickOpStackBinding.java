/*
 * Binds the ui_one_click_op_stack layout to typed fields: a delete icon, an icon and a name text
 * inside a ConstraintLayout root. Both inflate overloads inflate the layout and pass its root to
 * bind, which can also wrap a root inflated elsewhere. bind throws if any of the three children is
 * missing.
 */
package com.lanronia.pad.base.ui.databinding;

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

import com.lanronia.pad.base.ui.R;

public final class UiOneClickOpStackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind takes both from the cast root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView oneClickIcon;

  @NonNull
  public final TextView oneClickNameText;

  public UiOneClickOpStackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView deleteIcon,
      @NonNull ImageView oneClickIcon, @NonNull TextView oneClickNameText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.deleteIcon = deleteIcon;
    this.oneClickIcon = oneClickIcon;
    this.oneClickNameText = oneClickNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static UiOneClickOpStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiOneClickOpStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_one_click_op_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiOneClickOpStackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any lookup
      // runs.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      // Lookups run in the order ivDelete, ivOneClickIcon, tvOneClickName. The first one that is
      // missing stays in id and is named in the message.
      id = R.id.ivDelete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.ivOneClickIcon;
      ImageView oneClickIcon = ViewBindings.findChildViewById(rootView, id);
      if (oneClickIcon == null) {
        break missingId;
      }

      id = R.id.tvOneClickName;
      TextView oneClickNameText = ViewBindings.findChildViewById(rootView, id);
      if (oneClickNameText == null) {
        break missingId;
      }

      return new UiOneClickOpStackBinding((ConstraintLayout) rootView, contentLayout, deleteIcon,
          oneClickIcon, oneClickNameText);
    }
    // Example: if the icon is missing, id is R.id.ivOneClickIcon here, and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
