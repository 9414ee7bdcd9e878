/*
 * Holds typed references to the nine child views of the home_edit_smart_heap layout and to its
 * ConstraintLayout root. Its shape matches the device binding, but the two ImageView children are
 * cslLeft and cslRight instead of ivLeft and ivRight. inflate creates the view and always finishes
 * through bind. bind resolves every child before constructing the binding, so the fields are all
 * non-null once an instance is returned. An absent child makes bind throw.
 */
package com.lanronia.pad.biz.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.home.R;

public final class HomeEditSmartHeapBinding implements ViewBinding {
  /**
   * The same object that getRoot returns. Its ConstraintLayout type relies on the cast in bind
   * succeeding.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btnAdd;

  @NonNull
  public final CheckBox cbLeft;

  @NonNull
  public final CheckBox cbRight;

  /**
   * Declared as ImageView, so the view carrying the cslLeft id must be an ImageView or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final ImageView cslLeft;

  @NonNull
  public final ImageView cslRight;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  public HomeEditSmartHeapBinding(@NonNull ConstraintLayout rootView, @NonNull GovButton btnAdd,
      @NonNull CheckBox cbLeft, @NonNull CheckBox cbRight, @NonNull ImageView cslLeft,
      @NonNull ImageView cslRight, @NonNull Guideline guideline, @NonNull TextView tvDescription,
      @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cbLeft = cbLeft;
    this.cbRight = cbRight;
    this.cslLeft = cslLeft;
    this.cslRight = cslRight;
    this.guideline = guideline;
    this.tvDescription = tvDescription;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEditSmartHeapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEditSmartHeapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it is a separate step that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_edit_smart_heap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEditSmartHeapBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order, and id is updated before each one, so the exception names the
    // earliest absent view. With cslRight and tvDescription both absent, it reports cslRight.
    missingId: {
      id = R.id.btnAdd;
      GovButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cbLeft;
      CheckBox cbLeft = ViewBindings.findChildViewById(rootView, id);
      if (cbLeft == null) {
        break missingId;
      }

      id = R.id.cbRight;
      CheckBox cbRight = ViewBindings.findChildViewById(rootView, id);
      if (cbRight == null) {
        break missingId;
      }

      id = R.id.cslLeft;
      ImageView cslLeft = ViewBindings.findChildViewById(rootView, id);
      if (cslLeft == null) {
        break missingId;
      }

      id = R.id.cslRight;
      ImageView cslRight = ViewBindings.findChildViewById(rootView, id);
      if (cslRight == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the view is not a ConstraintLayout.
      return new HomeEditSmartHeapBinding((ConstraintLayout) rootView, btnAdd, cbLeft, cbRight,
          cslLeft, cslRight, guideline, tvDescription, tvLeft, tvRight);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
