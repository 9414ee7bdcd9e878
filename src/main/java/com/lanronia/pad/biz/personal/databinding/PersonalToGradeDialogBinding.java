/*
 * Binds the personal_to_grade_dialog layout: a LinearLayout root with an ImageView, a
 * ShapeImageView, an inner LinearLayout and a GovButton. Either inflate overload produces the tree
 * and passes it to bind. bind finds ivClose, ivGradeTopBg, llContainer and tvLike in that order
 * and returns a holder only when all four are present; otherwise it throws with the first missing
 * view's resource name.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.base.ui.view.ShapeImageView;
import com.lanronia.pad.biz.personal.R;

public final class PersonalToGradeDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeImageView ivGradeTopBg;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed as GovButton despite its prefix; bind assigns the looked-up view to this type, so a
   * different view class under that id fails with ClassCastException there.
   */
  @NonNull
  public final GovButton tvLike;

  /**
   * Accepts the views without checks; callers bypassing bind must make sure they belong to one
   * tree.
   */
  public PersonalToGradeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ShapeImageView ivGradeTopBg, @NonNull LinearLayout llContainer,
      @NonNull GovButton tvLike) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGradeTopBg = ivGradeTopBg;
    this.llContainer = llContainer;
    this.tvLike = tvLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalToGradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalToGradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, the root is added afterwards, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.personal_to_grade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalToGradeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Because id changes before each lookup, a break after llContainer fails leaves id at
    // R.id.llContainer, and tvLike is skipped.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGradeTopBg;
      ShapeImageView ivGradeTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGradeTopBg == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvLike;
      GovButton tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout, or a ClassCastException
      // is thrown here.
      return new PersonalToGradeDialogBinding((LinearLayout) rootView, ivClose, ivGradeTopBg,
          llContainer, tvLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
