/*
 * Holds typed references to the profile screen's views so callers avoid repeated findViewById
 * calls. inflate builds the tree from the layout and hands it to bind, which looks up twelve
 * children in a fixed order and fails on the first one missing. Calling the constructor directly
 * skips those checks, since the NonNull annotations are not enforced at run time. The root
 * ConstraintLayout is stored twice, as rootView and rootContainer. All fields are final, so a
 * binding stays tied to the one tree it was built from; a new tree needs a new binding.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

public final class PersonalAcMineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child with this
   * name.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Container view found by the fmRoute ID, typically where fragments of this screen are placed.
   */
  @NonNull
  public final FragmentContainerView fmRoute;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSuFlag;

  @NonNull
  public final View partingLine;

  /**
   * Found by ID like the other children, so it is a nested ConstraintLayout distinct from the
   * root.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSuFlag;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvWidget;

  @NonNull
  public final View vTopFlag;

  @NonNull
  public static PersonalAcMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalAcMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params without adding; when attachToParent is
    // true the view is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_ac_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalAcMineBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a lookup returns null the break leaves id naming
    // that view. Because lookups run in declaration order, only the first missing view is
    // reported. For example, if both ivBack and tvTest are absent, the message names ivBack.
    missingId: {
      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, before
      // any child lookup runs.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // findChildViewById searches the descendants of rootView for this ID and returns null when
      // none matches.
      id = R.id.fmRoute;
      FragmentContainerView fmRoute = ViewBindings.findChildViewById(rootView, id);
      if (fmRoute == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSuFlag;
      ImageView ivSuFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSuFlag == null) {
        break missingId;
      }

      id = R.id.partingLine;
      View partingLine = ViewBindings.findChildViewById(rootView, id);
      if (partingLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSuFlag;
      TextView tvSuFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvSuFlag == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tvWidget;
      TextView tvWidget = ViewBindings.findChildViewById(rootView, id);
      if (tvWidget == null) {
        break missingId;
      }

      id = R.id.vTopFlag;
      View vTopFlag = ViewBindings.findChildViewById(rootView, id);
      if (vTopFlag == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded, so every field the constructor stores is
      // non-null.
      return new PersonalAcMineBinding((ConstraintLayout) rootView, rootContainer, fmRoute,
          ivAvatar, ivBack, ivSuFlag, partingLine, toolbar, tvNickname, tvSetting, tvSuFlag, tvTest,
          tvWidget, vTopFlag);
    }
    // Runs only after a break; the resource name of the last id set becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Stores the given views with no checks; callers passing views themselves must keep them from
   * the same tree.
   */
  public PersonalAcMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull FragmentContainerView fmRoute,
      @NonNull AppCompatImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivSuFlag, @NonNull View partingLine,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvNickname,
      @NonNull TextView tvSetting, @NonNull TextView tvSuFlag, @NonNull TextView tvTest,
      @NonNull TextView tvWidget, @NonNull View vTopFlag) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.fmRoute = fmRoute;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivSuFlag = ivSuFlag;
    this.partingLine = partingLine;
    this.toolbar = toolbar;
    this.tvNickname = tvNickname;
    this.tvSetting = tvSetting;
    this.tvSuFlag = tvSuFlag;
    this.tvTest = tvTest;
    this.tvWidget = tvWidget;
    this.vTopFlag = vTopFlag;
  }

  /**
   * Returns the stored root, the same object as rootContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
