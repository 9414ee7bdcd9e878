/*
 * Wraps an inflated light-control layout and exposes its child views as typed final fields. Both
 * inflate variants build the view tree and hand it to bind. bind finds each required child by ID
 * and passes the results to the constructor, and it can also be called directly on a view that is
 * already inflated. A binding holds only these references, which are fixed once it is built.
 */
package com.lanronia.pad.biz.device.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.lanronia.pad.base.ui.view.SeekBarBrightness;
import com.lanronia.pad.biz.device.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LayoutLightComponentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceToggle;

  @NonNull
  public final ImageView ivErrorClose;

  @NonNull
  public final ImageView ivSubSwitch1;

  @NonNull
  public final ImageView ivSubSwitch2;

  @NonNull
  public final ImageView ivSubSwitch3;

  /**
   * Not looked up by ID: bind passes the root view itself here, so this field and rootView refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout layoutLightContent;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SeekBarBrightness seekBrightness;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final ViewPager2 vpMode;

  public LayoutLightComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceToggle, @NonNull ImageView errorClose, @NonNull ImageView subSwitch1,
      @NonNull ImageView subSwitch2, @NonNull ImageView subSwitch3,
      @NonNull ConstraintLayout contentLayout, @NonNull MagicIndicator magicIndicator,
      @NonNull SeekBarBrightness seekBrightness, @NonNull TextView errorTips,
      @NonNull ViewPager2 modeViewPager) {
    this.rootView = rootView;
    this.ivDeviceToggle = deviceToggle;
    this.ivErrorClose = errorClose;
    this.ivSubSwitch1 = subSwitch1;
    this.ivSubSwitch2 = subSwitch2;
    this.ivSubSwitch3 = subSwitch3;
    this.layoutLightContent = contentLayout;
    this.magicIndicator = magicIndicator;
    this.seekBrightness = seekBrightness;
    this.tvErrorTips = errorTips;
    this.vpMode = modeViewPager;
  }

  /**
   * Satisfies ViewBinding by returning the top-level container that holds every other bound view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the root of the XML are not applied;
   * the caller sets them when adding the view.
   */
  @NonNull
  public static LayoutLightComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLightComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout's own root rather than
    // the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_light_component, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException if rootView is
   * not a ConstraintLayout.
   */
  @NonNull
  public static LayoutLightComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Each break jumps past this block with id still holding the ID that just failed. For example,
    // if ivSubSwitch1 is absent, id equals R.id.ivSubSwitch1 and the later lookups are skipped.
    missingId: {
      id = R.id.ivDeviceToggle;
      ImageView deviceToggle = ViewBindings.findChildViewById(rootView, id);
      if (deviceToggle == null) {
        break missingId;
      }

      id = R.id.ivErrorClose;
      ImageView errorClose = ViewBindings.findChildViewById(rootView, id);
      if (errorClose == null) {
        break missingId;
      }

      id = R.id.ivSubSwitch1;
      ImageView subSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (subSwitch1 == null) {
        break missingId;
      }

      id = R.id.ivSubSwitch2;
      ImageView subSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (subSwitch2 == null) {
        break missingId;
      }

      id = R.id.ivSubSwitch3;
      ImageView subSwitch3 = ViewBindings.findChildViewById(rootView, id);
      if (subSwitch3 == null) {
        break missingId;
      }

      // The content layout is the root itself rather than a child, so no lookup or null check is
      // needed here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.seekBrightness;
      SeekBarBrightness seekBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBrightness == null) {
        break missingId;
      }

      id = R.id.tvErrorTips;
      TextView errorTips = ViewBindings.findChildViewById(rootView, id);
      if (errorTips == null) {
        break missingId;
      }

      id = R.id.vpMode;
      ViewPager2 modeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (modeViewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; leaving the block any other way means one of
      // them returned null.
      return new LayoutLightComponentBinding((ConstraintLayout) rootView, deviceToggle, errorClose,
          subSwitch1, subSwitch2, subSwitch3, contentLayout, magicIndicator, seekBrightness,
          errorTips, modeViewPager);
    }
    // getResourceName gives the full name of the failing ID, which is used only to build the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
