/*
 * View binding for the card layout: inflate creates the layout and bind finds each required
 * TextView under its root. The binding is built only when all four are present, and a missing view
 * makes bind throw with that view's resource name.
 */
package com.lanronia.pad.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.R;

/**
 * Binds ui_small_tem_hum_card_view, which SmallTemHumCardView and SmallTemHumPmCardView both
 * inflate.
 */
public final class UiSmallTemHumCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTem;

  @NonNull
  public final TextView tvTime;

  public UiSmallTemHumCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHum,
      @NonNull TextView tvName, @NonNull TextView tvTem, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvHum = tvHum;
    this.tvName = tvName;
    this.tvTem = tvTem;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSmallTemHumCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSmallTemHumCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params for the root, while the add
    // itself happens below only when asked.
    View root = inflater.inflate(R.layout.ui_small_tem_hum_card_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here; the one-argument inflate passes false
      // and so never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSmallTemHumCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was not found and the
    // message below names it; the views are checked in the order humidity, name, temperature,
    // time.
    missingId: {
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

      // The cast takes the layout's root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new UiSmallTemHumCardViewBinding((ConstraintLayout) rootView, tvHum, tvName, tvTem,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
