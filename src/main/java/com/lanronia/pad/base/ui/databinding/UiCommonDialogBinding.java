/*
 * Gives typed access to the views of the ui_common_dialog layout: four GovButton fields, an
 * EditText, three LinearLayout fields, icons, text views and a plain gap view, all under a
 * FrameLayout root. The inflate overloads inflate that layout and hand the root to bind. bind
 * looks up each of the fourteen children and passes them to the constructor, or throws when one is
 * missing. All fields are final, so the binding keeps pointing at the same tree.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;
import com.lanronia.pad.base.ui.button.GovButton;

public final class UiCommonDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to FrameLayout, so the dialog layout's root
   * element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GovButton btnCancel;

  @NonNull
  public final GovButton btnLeft;

  @NonNull
  public final GovButton btnRight;

  @NonNull
  public final GovButton btnSure;

  @NonNull
  public final EditText editText;

  /**
   * Typed as plain View, so the lookup accepts any class of view with this ID; only its presence
   * is checked.
   */
  @NonNull
  public final View gapView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llBtnContainer;

  @NonNull
  public final LinearLayout llEditTextContainer;

  @NonNull
  public final LinearLayout llHorizontalBtn;

  @NonNull
  public final TextView tvEditTextTips;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the fifteen views as given and checks nothing; bind is what ensures they all belong to
   * one tree.
   */
  public UiCommonDialogBinding(@NonNull FrameLayout rootView, @NonNull GovButton btnCancel,
      @NonNull GovButton btnLeft, @NonNull GovButton btnRight, @NonNull GovButton btnSure,
      @NonNull EditText editText, @NonNull View gapView, @NonNull ImageView ivClose,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llBtnContainer,
      @NonNull LinearLayout llEditTextContainer, @NonNull LinearLayout llHorizontalBtn,
      @NonNull TextView tvEditTextTips, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnSure = btnSure;
    this.editText = editText;
    this.gapView = gapView;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.llBtnContainer = llBtnContainer;
    this.llEditTextContainer = llEditTextContainer;
    this.llHorizontalBtn = llHorizontalBtn;
    this.tvEditTextTips = tvEditTextTips;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root is detached and its layout_
   * attributes get no parent from which to form layout params.
   */
  @NonNull
  public static UiCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params, and attaching
    // happens in the addView that follows.
    View root = inflater.inflate(R.layout.ui_common_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, and the root is
      // added before bind has checked its children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The FrameLayout cast in the return runs only after all fourteen lookups pass, so a root of the
   * wrong type fails last, with ClassCastException.
   */
  @NonNull
  public static UiCommonDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Every failed lookup breaks from this block with id holding the ID just tried, which skips
    // the return. If btnSure and tvTitle are both absent, the search stops at btnSure, and tvTitle
    // is never looked up.
    missingId: {
      id = R.id.btnCancel;
      // The search covers descendants of rootView only; the generic result is cast to GovButton on
      // assignment, so a view with this ID of another class throws ClassCastException here.
      GovButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      GovButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      GovButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnSure;
      GovButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.gapView;
      View gapView = ViewBindings.findChildViewById(rootView, id);
      if (gapView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llBtnContainer;
      LinearLayout llBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBtnContainer == null) {
        break missingId;
      }

      id = R.id.llEditTextContainer;
      LinearLayout llEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEditTextContainer == null) {
        break missingId;
      }

      id = R.id.llHorizontalBtn;
      LinearLayout llHorizontalBtn = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalBtn == null) {
        break missingId;
      }

      id = R.id.tvEditTextTips;
      TextView tvEditTextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTextTips == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UiCommonDialogBinding((FrameLayout) rootView, btnCancel, btnLeft, btnRight,
          btnSure, editText, gapView, ivClose, ivIcon, llBtnContainer, llEditTextContainer,
          llHorizontalBtn, tvEditTextTips, tvMessage, tvTitle);
    }
    // getResourceName expands the numeric ID into package:type/entry form, so the message names
    // the exact missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
