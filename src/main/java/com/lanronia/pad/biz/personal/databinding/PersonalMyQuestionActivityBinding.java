/*
 * Gives typed access to the views of the personal_my_question_activity layout. Both inflate
 * overloads create the view tree and hand it to bind. bind looks up each required child by id and
 * builds the binding only when all of them are found. The root must itself be a ConstraintLayout.
 * The networkDisconnect child is not kept as a plain view; it is wrapped in its own
 * UiCommonNetworkDisconnectBinding. All fields are final, so an instance only holds references to
 * views that live in the inflated tree.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.databinding.UiCommonNetworkDisconnectBinding;
import com.lanronia.pad.biz.personal.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PersonalMyQuestionActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslEdit;

  @NonNull
  public final FrameLayout flToolbarContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Holds the nested binding of the included disconnect layout rather than a view, so that
   * layout's views are reached through this object.
   */
  @NonNull
  public final UiCommonNetworkDisconnectBinding networkDisconnect;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Stores the references as given, with no checks; the NonNull annotations are not enforced here,
   * so callers other than bind must pass real views.
   */
  public PersonalMyQuestionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslEdit, @NonNull FrameLayout flToolbarContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
      @NonNull UiCommonNetworkDisconnectBinding networkDisconnect,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.cslEdit = cslEdit;
    this.flToolbarContainer = flToolbarContainer;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.networkDisconnect = networkDisconnect;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalMyQuestionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalMyQuestionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, while the parent still
    // lets the inflater build layout params for the root. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.personal_my_question_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalMyQuestionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // first view not found, in the order listed here.
    missingId: {
      id = R.id.cslEdit;
      ConstraintLayout cslEdit = ViewBindings.findChildViewById(rootView, id);
      if (cslEdit == null) {
        break missingId;
      }

      id = R.id.flToolbarContainer;
      FrameLayout flToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToolbarContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.networkDisconnect;
      // Fetched as a plain View because the included layout is bound separately just below.
      View networkDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (networkDisconnect == null) {
        break missingId;
      }
      UiCommonNetworkDisconnectBinding binding_networkDisconnect = UiCommonNetworkDisconnectBinding.bind(networkDisconnect);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new PersonalMyQuestionActivityBinding((ConstraintLayout) rootView, cslEdit,
          flToolbarContainer, ivBack, ivEdit, binding_networkDisconnect, recyclerView,
          smartRefreshLayout);
    }
    // For example, if cslEdit is found but flToolbarContainer is not, id still holds
    // R.id.flToolbarContainer, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
