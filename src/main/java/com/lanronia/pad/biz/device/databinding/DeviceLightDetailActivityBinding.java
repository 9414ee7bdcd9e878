/*
 * Binds a detail screen that layers a background view, a content frame, an included sub-layout,
 * close and connect status views, a back button and a title. inflate builds
 * R.layout.device_light_detail_activity, and bind resolves eight descendants in a fixed order. The
 * included one is wrapped in a LayoutLightComponentBinding. The first absent id produces a
 * NullPointerException naming it.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;
import com.lanronia.pad.biz.device.ui.widget.CloseUiView;
import com.lanronia.pad.biz.device.ui.widget.ConnectUiView;

/**
 * layout is the root itself, while container is a separate descendant found by the id container.
 * includeContent wraps the included light component layout.
 */
public final class DeviceLightDetailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutLightComponentBinding includeContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final CloseUiView spaceCloseUi;

  @NonNull
  public final ConnectUiView spaceConnectUi;

  @NonNull
  public final TextView title;

  @NonNull
  public final View vBg;

  /**
   * Constructor parameter names differ from the fields they fill: content goes to includeContent,
   * back to ivBack, closeUi to spaceCloseUi, connectUi to spaceConnectUi and background to vBg.
   */
  public DeviceLightDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ConstraintLayout container,
      @NonNull LayoutLightComponentBinding content, @NonNull ImageView back,
      @NonNull FrameLayout contentLayout, @NonNull CloseUiView closeUi,
      @NonNull ConnectUiView connectUi, @NonNull TextView title, @NonNull View background) {
    this.rootView = rootView;
    this.layout = layout;
    this.container = container;
    this.includeContent = content;
    this.ivBack = back;
    this.contentLayout = contentLayout;
    this.spaceCloseUi = closeUi;
    this.spaceConnectUi = connectUi;
    this.title = title;
    this.vBg = background;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceLightDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceLightDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; parent only supplies layout params unless attachToParent adds
    // it below.
    View root = inflater.inflate(R.layout.device_light_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceLightDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup, so a root of another type fails with
      // ClassCastException ahead of every missing-view check.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.container;
      // Unlike layout, container is searched for and must be a ConstraintLayout below the root. An
      // absent container is reported first.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.includeContent;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The nested bind runs before ivBack is searched. Anything it throws leaves this method
      // directly, not through the missing-id message.
      LayoutLightComponentBinding content = LayoutLightComponentBinding.bind(includeContent);

      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.llContent;
      // The field contentLayout comes from R.id.llContent and must be a FrameLayout in this
      // layout.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The close and connect status views are resolved back to back. If both were absent, only
      // spaceCloseUi would be named.
      id = R.id.spaceCloseUi;
      CloseUiView closeUi = ViewBindings.findChildViewById(rootView, id);
      if (closeUi == null) {
        break missingId;
      }

      id = R.id.spaceConnectUi;
      ConnectUiView connectUi = ViewBindings.findChildViewById(rootView, id);
      if (connectUi == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vBg;
      // Typed as plain View, so any view class under vBg is accepted.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point, so every reference passed in is non-null.
      return new DeviceLightDetailActivityBinding((ConstraintLayout) rootView, layout, container,
          content, back, contentLayout, closeUi, connectUi, title, background);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
