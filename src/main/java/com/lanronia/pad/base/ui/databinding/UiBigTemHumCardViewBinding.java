/*
 * Gives typed access to the views of the ui_big_tem_hum_card_view layout. It has the same twenty
 * fields and the same lookup order as the stack binding above; only the inflated layout differs.
 * Either inflate overload inflates that layout and hands the root to bind. bind collects every
 * required child and passes them to the constructor, or it throws when one is missing. Fields are
 * final, so a binding stays tied to the tree it was built from for its whole life.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;

public final class UiBigTemHumCardViewBinding implements ViewBinding {
  /**
   * Returned by getRoot and filled by casting bind's argument, so the card_view layout must have a
   * ConstraintLayout at its root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * group1 and group2 are ConstraintLayout Group helpers; changing the visibility of one applies
   * to all the views the layout assigns to it.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivHumLogo;

  @NonNull
  public final ImageView ivHumLogo2;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivPmLogo2;

  @NonNull
  public final ImageView ivTemLogo;

  @NonNull
  public final ImageView ivTemLogo2;

  @NonNull
  public final ImageView ivTimeLogo;

  @NonNull
  public final TextView tvHum;

  @NonNull
  public final TextView tvHum2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPm2;

  @NonNull
  public final TextView tvTem;

  @NonNull
  public final TextView tvTem2;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes the views exactly as passed and checks nothing; calling bind instead ensures all of them
   * were found in the same tree.
   */
  public UiBigTemHumCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Group group1, @NonNull Group group2,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDeviceLogo, @NonNull ImageView ivHumLogo,
      @NonNull ImageView ivHumLogo2, @NonNull ImageView ivOffline, @NonNull ImageView ivPmLogo2,
      @NonNull ImageView ivTemLogo, @NonNull ImageView ivTemLogo2, @NonNull ImageView ivTimeLogo,
      @NonNull TextView tvHum, @NonNull TextView tvHum2, @NonNull TextView tvName,
      @NonNull TextView tvPm2, @NonNull TextView tvTem, @NonNull TextView tvTem2,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.container = container;
    this.group1 = group1;
    this.group2 = group2;
    this.ivDelete = ivDelete;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivHumLogo = ivHumLogo;
    this.ivHumLogo2 = ivHumLogo2;
    this.ivOffline = ivOffline;
    this.ivPmLogo2 = ivPmLogo2;
    this.ivTemLogo = ivTemLogo;
    this.ivTemLogo2 = ivTemLogo2;
    this.ivTimeLogo = ivTimeLogo;
    this.tvHum = tvHum;
    this.tvHum2 = tvHum2;
    this.tvName = tvName;
    this.tvPm2 = tvPm2;
    this.tvTem = tvTem;
    this.tvTem2 = tvTem2;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the returned root is detached and its
   * layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static UiBigTemHumCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only for layout params; attachment waits for the explicit
   * addView. A true attachToParent needs a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static UiBigTemHumCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_big_tem_hum_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind comes after addView, a layout missing a required child still leaves its root
    // added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any tree holding the required IDs, but the final cast needs rootView to be a
   * ConstraintLayout.
   */
  @NonNull
  public static UiBigTemHumCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // A break leaves this block with id set to the lookup that failed; falling through to the end
    // of the block is impossible because the return is inside it. With ivOffline and tvTem2 both
    // absent, ivOffline comes first in the order and is the one reported.
    missingId: {
      id = R.id.container;
      // The lookup covers descendants of rootView only, and the generic result is cast on
      // assignment, so a matching ID on a view of another class fails here with
      // ClassCastException.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.group1;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDeviceLogo;
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.ivHumLogo;
      ImageView ivHumLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHumLogo == null) {
        break missingId;
      }

      id = R.id.ivHumLogo2;
      ImageView ivHumLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHumLogo2 == null) {
        break missingId;
      }

      id = R.id.ivOffline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.ivPmLogo2;
      ImageView ivPmLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPmLogo2 == null) {
        break missingId;
      }

      id = R.id.ivTemLogo;
      ImageView ivTemLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTemLogo == null) {
        break missingId;
      }

      id = R.id.ivTemLogo2;
      ImageView ivTemLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTemLogo2 == null) {
        break missingId;
      }

      id = R.id.ivTimeLogo;
      ImageView ivTimeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeLogo == null) {
        break missingId;
      }

      id = R.id.tvHum;
      TextView tvHum = ViewBindings.findChildViewById(rootView, id);
      if (tvHum == null) {
        break missingId;
      }

      id = R.id.tvHum2;
      TextView tvHum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHum2 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPm2;
      TextView tvPm2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPm2 == null) {
        break missingId;
      }

      id = R.id.tvTem;
      TextView tvTem = ViewBindings.findChildViewById(rootView, id);
      if (tvTem == null) {
        break missingId;
      }

      id = R.id.tvTem2;
      TextView tvTem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTem2 == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new UiBigTemHumCardViewBinding((ConstraintLayout) rootView, container, group1, group2,
          ivDelete, ivDeviceLogo, ivHumLogo, ivHumLogo2, ivOffline, ivPmLogo2, ivTemLogo,
          ivTemLogo2, ivTimeLogo, tvHum, tvHum2, tvName, tvPm2, tvTem, tvTem2, tvTime);
    }
    // Converts the numeric ID into its full package:type/entry resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type matches the @NonNull contract on every field: no binding is ever returned
    // with a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
