/*
 * Binds a screen layout made of a back button, a title, a connection-status view, a content column
 * and an included sub-layout. bind wraps the included part in its own
 * LayoutHomeAppliancesComponentBinding. inflate builds R.layout.device_home_appliances_activity,
 * and bind resolves children in a fixed order. An absent id produces a NullPointerException naming
 * it.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.device.R;
import com.lanronia.pad.biz.device.ui.widget.ConnectUiView;

/**
 * rootView and container are the same object. includeContent wraps the view included under
 * includeContent.
 */
public final class DeviceHomeAppliancesActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutHomeAppliancesComponentBinding includeContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final ConnectUiView spaceConnectUi;

  @NonNull
  public final TextView title;

  /**
   * Constructor parameter names differ from the fields they fill: content goes to includeContent,
   * back to ivBack and connectUi to spaceConnectUi.
   */
  public DeviceHomeAppliancesActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LayoutHomeAppliancesComponentBinding content,
      @NonNull ImageView back, @NonNull LinearLayout linearContent,
      @NonNull ConnectUiView connectUi, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.includeContent = content;
    this.ivBack = back;
    this.linearContent = linearContent;
    this.spaceConnectUi = connectUi;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceHomeAppliancesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceHomeAppliancesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_home_appliances_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceHomeAppliancesActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container needs no lookup, but this cast runs before any child is searched. A root of
      // another type throws ClassCastException before any missing-view check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.includeContent;
      // The included view is fetched as a plain View, because its contents are checked by the
      // nested binding rather than here.
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The nested bind runs immediately. Anything it throws propagates out of this method before
      // ivBack is searched, and is not turned into this method's missing-id message.
      LayoutHomeAppliancesComponentBinding content = LayoutHomeAppliancesComponentBinding.bind(includeContent);

      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The field linearContent comes from R.id.llContent and must be a LinearLayout.
      id = R.id.llContent;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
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

      // rootView is passed twice in effect, once through the cast here and once as container.
      return new DeviceHomeAppliancesActivityBinding((ConstraintLayout) rootView, container, content,
          back, linearContent, connectUi, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
