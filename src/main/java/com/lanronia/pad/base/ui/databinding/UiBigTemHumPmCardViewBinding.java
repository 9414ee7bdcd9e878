/*
 * Gives typed access to the views of the ui_big_tem_hum_pm_card_view layout: ten children under a
 * ConstraintLayout root, with no container or Group entries. The inflate overloads build that
 * layout and pass the root to bind. bind finds each child, then either constructs the binding or
 * throws naming the first absent ID. Every field is final and assigned once.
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

public final class UiBigTemHumPmCardViewBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument, so this layout's root must be a ConstraintLayout; getRoot
   * returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceLogo;

  @NonNull
  public final ImageView ivHumLogo;

  @NonNull
  public final ImageView ivPmLogo;

  @NonNull
  public final ImageView ivTemLogo;

  @NonNull
  public final ImageView ivTimeLogo;

  @NonNull
  public final TextView tvHum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPm;

  @NonNull
  public final TextView tvTem;

  @NonNull
  public final TextView tvTime;

  /**
   * Assigns the eleven views without lookup or validation; only bind ensures they are all children
   * of rootView.
   */
  public UiBigTemHumPmCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceLogo, @NonNull ImageView ivHumLogo, @NonNull ImageView ivPmLogo,
      @NonNull ImageView ivTemLogo, @NonNull ImageView ivTimeLogo, @NonNull TextView tvHum,
      @NonNull TextView tvName, @NonNull TextView tvPm, @NonNull TextView tvTem,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivDeviceLogo = ivDeviceLogo;
    this.ivHumLogo = ivHumLogo;
    this.ivPmLogo = ivPmLogo;
    this.ivTemLogo = ivTemLogo;
    this.ivTimeLogo = ivTimeLogo;
    this.tvHum = tvHum;
    this.tvName = tvName;
    this.tvPm = tvPm;
    this.tvTem = tvTem;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so no layout params come from the root's layout_
   * attributes until the caller adds it somewhere.
   */
  @NonNull
  public static UiBigTemHumPmCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBigTemHumPmCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView below; parent here only shapes layout params, and a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.ui_big_tem_hum_pm_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBigTemHumPmCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Any null lookup breaks out here with id naming that view, so later lookups are skipped. If
    // ivPmLogo and tvPm are both absent, the exception reports ivPmLogo because it is looked up
    // first.
    missingId: {
      id = R.id.ivDeviceLogo;
      // Searches beneath rootView, not rootView itself; a view found with this ID but of another
      // class throws ClassCastException when assigned.
      ImageView ivDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLogo == null) {
        break missingId;
      }

      id = R.id.ivHumLogo;
      ImageView ivHumLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHumLogo == null) {
        break missingId;
      }

      id = R.id.ivPmLogo;
      ImageView ivPmLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPmLogo == null) {
        break missingId;
      }

      id = R.id.ivTemLogo;
      ImageView ivTemLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTemLogo == null) {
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

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPm;
      TextView tvPm = ViewBindings.findChildViewById(rootView, id);
      if (tvPm == null) {
        break missingId;
      }

      id = R.id.tvTem;
      TextView tvTem = ViewBindings.findChildViewById(rootView, id);
      if (tvTem == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new UiBigTemHumPmCardViewBinding((ConstraintLayout) rootView, ivDeviceLogo, ivHumLogo,
          ivPmLogo, ivTemLogo, ivTimeLogo, tvHum, tvName, tvPm, tvTem, tvTime);
    }
    // getResourceName turns the numeric ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
