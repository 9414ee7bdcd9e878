/*
 * Gives typed access to the views of the ui_big_tem_hum_card_stack layout so callers never look
 * them up by ID themselves. Both inflate overloads build the view tree and pass it to bind, which
 * finds every required child beneath the root and hands them all to the constructor; bind can also
 * be called on a tree inflated elsewhere. Every field is final and set once, so a binding always
 * refers to the single tree it was built from. If any required child is absent, bind throws
 * instead of returning a partly filled object.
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

public final class UiBigTemHumCardStackBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's root element has to be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found beneath the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * As ConstraintLayout Group helpers, group1 and group2 apply a visibility change to every view
   * they reference, and the layout file defines which views those are.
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
   * Stores each argument as given, without lookups or checks; only bind guarantees that all twenty
   * views come from one tree.
   */
  public UiBigTemHumCardStackBinding(@NonNull ConstraintLayout rootView,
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
   * With a null parent the root's layout_ attributes have no container to build layout params
   * from, and nothing is attached; the caller adds getRoot() wherever it is needed.
   */
  @NonNull
  public static UiBigTemHumCardStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params and addView
   * does the attaching afterwards. Passing attachToParent as true with a null parent throws
   * NullPointerException at that call.
   */
  @NonNull
  public static UiBigTemHumCardStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_big_tem_hum_card_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required child is missing the exception arrives after the
    // root has already joined parent.
    return bind(root);
  }

  /**
   * The cast of rootView to ConstraintLayout happens only in the final return, so a wrong root
   * type shows up as ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static UiBigTemHumCardStackBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // which skips the return. If tvHum and tvTime are both absent, the search stops at tvHum, the
    // message names it, and tvTime is never searched for.
    missingId: {
      id = R.id.container;
      // findChildViewById searches the views below rootView, not rootView itself; its result is
      // cast to the declared type on assignment, so a view with this ID but another class throws
      // ClassCastException here.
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

      return new UiBigTemHumCardStackBinding((ConstraintLayout) rootView, container, group1, group2,
          ivDelete, ivDeviceLogo, ivHumLogo, ivHumLogo2, ivOffline, ivPmLogo2, ivTemLogo,
          ivTemLogo2, ivTimeLogo, tvHum, tvHum2, tvName, tvPm2, tvTem, tvTem2, tvTime);
    }
    // getResourceName expands the integer ID into its package:type/entry form, so the message
    // names the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
