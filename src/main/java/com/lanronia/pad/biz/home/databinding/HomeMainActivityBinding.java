/*
 * Binds the home screen layout, whose root is a pull-to-refresh layout wrapping the top bar, tip
 * banners, edit buttons, a tab indicator and a fragment host. inflate creates the view tree and
 * passes its root to bind. bind resolves fourteen children by id in a fixed order and stops at the
 * first one missing. The root itself fills both rootView and refreshLayout. Every field is final
 * and set once in the constructor, so a binding always reflects the single view tree it was built
 * from.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.view.CircularImageView;
import com.lanronia.pad.biz.home.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class HomeMainActivityBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnCloseTips;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final LinearLayout btnEdit;

  /**
   * This is a ConstraintLayout helper found by id like the other children. It is required just as
   * strictly as the visible buttons.
   */
  @NonNull
  public final Group btnGroup;

  /**
   * Unlike the single-child tile bindings, this container comes from an id lookup. It is a
   * descendant view, not the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout cslTopContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final ImageView ivQuest;

  @NonNull
  public final CircularImageView ivRedPoint;

  @NonNull
  public final ImageView ivWallPaper;

  @NonNull
  public final LinearLayout llFirstTips;

  @NonNull
  public final LinearLayout llSupportDevice;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * This is the same object as rootView. It is taken from the root by a cast in bind rather than
   * found by id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * There are seventeen parameters in field order. bind passes them positionally, so adding or
   * reordering a view means changing both lists together.
   */
  public HomeMainActivityBinding(@NonNull SmartRefreshLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnCloseTips, @NonNull TextView btnComplete, @NonNull LinearLayout btnEdit,
      @NonNull Group btnGroup, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout cslTopContainer, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageView ivAvatar, @NonNull ImageView ivQuest,
      @NonNull CircularImageView ivRedPoint, @NonNull ImageView ivWallPaper,
      @NonNull LinearLayout llFirstTips, @NonNull LinearLayout llSupportDevice,
      @NonNull MagicIndicator magicIndicator, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCloseTips = btnCloseTips;
    this.btnComplete = btnComplete;
    this.btnEdit = btnEdit;
    this.btnGroup = btnGroup;
    this.container = container;
    this.cslTopContainer = cslTopContainer;
    this.fragmentContainer = fragmentContainer;
    this.ivAvatar = ivAvatar;
    this.ivQuest = ivQuest;
    this.ivRedPoint = ivRedPoint;
    this.ivWallPaper = ivWallPaper;
    this.llFirstTips = llFirstTips;
    this.llSupportDevice = llSupportDevice;
    this.magicIndicator = magicIndicator;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view tree is built from home_main_activity with parent LayoutParams but is left
    // unattached unless attachToParent asks for it. In that case parent must not be null.
    View root = inflater.inflate(R.layout.home_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order the fields are declared. The first absent id ends the search, so
    // a layout missing several views reports only the earliest one, for example btnCancel ahead of
    // magicIndicator.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCloseTips;
      ImageView btnCloseTips = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTips == null) {
        break missingId;
      }

      id = R.id.btnComplete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      LinearLayout btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnGroup;
      Group btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cslTopContainer;
      ConstraintLayout cslTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (cslTopContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivQuest;
      ImageView ivQuest = ViewBindings.findChildViewById(rootView, id);
      if (ivQuest == null) {
        break missingId;
      }

      id = R.id.ivRedPoint;
      CircularImageView ivRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPoint == null) {
        break missingId;
      }

      id = R.id.ivWallPaper;
      ImageView ivWallPaper = ViewBindings.findChildViewById(rootView, id);
      if (ivWallPaper == null) {
        break missingId;
      }

      id = R.id.llFirstTips;
      LinearLayout llFirstTips = ViewBindings.findChildViewById(rootView, id);
      if (llFirstTips == null) {
        break missingId;
      }

      id = R.id.llSupportDevice;
      LinearLayout llSupportDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSupportDevice == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // No lookup is needed because the refresh layout is the root. Since this cast comes after
      // every lookup, a wrongly typed root is only detected once all fourteen children have been
      // found.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // The cast on rootView is repeated here. It yields the same instance as refreshLayout.
      return new HomeMainActivityBinding((SmartRefreshLayout) rootView, btnCancel, btnCloseTips,
          btnComplete, btnEdit, btnGroup, container, cslTopContainer, fragmentContainer, ivAvatar,
          ivQuest, ivRedPoint, ivWallPaper, llFirstTips, llSupportDevice, magicIndicator,
          refreshLayout);
    }
    // Reached only through a break. At that point id is the first required id that was not found
    // under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
