/*
 * Connects the inflated close-component layout to typed fields for its root and five child views.
 * inflate turns the layout into a view tree and hands it to bind. bind finds each child by id and
 * builds the binding, or throws an error naming the first child it could not find. getRoot then
 * exposes the root for placing on screen.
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

import com.lanronia.pad.biz.device.R;

public final class DeviceCloseComponentViewBinding
  implements ViewBinding
{
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final ConstraintLayout opContainer;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvErrorTips;

  /**
   * Stores the views exactly as given. bind is the normal caller, and it has already checked that
   * none is null.
   */
  public DeviceCloseComponentViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCloseIcon, @NonNull ImageView ivToggle, @NonNull ConstraintLayout opContainer, @NonNull TextView tvClose, @NonNull TextView tvErrorTips)
  {
    this.rootView = rootView;
    this.ivCloseIcon = ivCloseIcon;
    this.ivToggle = ivToggle;
    this.opContainer = opContainer;
    this.tvClose = tvClose;
    this.tvErrorTips = tvErrorTips;
  }

  @NonNull
  public static DeviceCloseComponentViewBinding bind(@NonNull View view)
  {
    // id is reassigned before each lookup, so when a lookup fails it still holds that view's id
    // for the error message. Children are checked in the order ivCloseIcon, ivToggle, opContainer,
    // tvClose, tvErrorTips.
    int id = R.id.ivCloseIcon;
    ImageView ivCloseIcon = (ImageView)ViewBindings.findChildViewById(view, id);
    if (ivCloseIcon != null)
    {
      id = R.id.ivToggle;
      ImageView ivToggle = (ImageView)ViewBindings.findChildViewById(view, id);
      if (ivToggle != null)
      {
        id = R.id.opContainer;
        ConstraintLayout opContainer = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
        if (opContainer != null)
        {
          id = R.id.tvClose;
          TextView tvClose = (TextView)ViewBindings.findChildViewById(view, id);
          if (tvClose != null)
          {
            id = R.id.tvErrorTips;
            TextView tvErrorTips = (TextView)ViewBindings.findChildViewById(view, id);
            // The passed view itself becomes rootView, so the layout root must be a
            // ConstraintLayout or the cast throws.
            if (tvErrorTips != null)
              return new DeviceCloseComponentViewBinding((ConstraintLayout)view, ivCloseIcon, ivToggle, opContainer, tvClose, tvErrorTips);
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static DeviceCloseComponentViewBinding inflate(@NonNull LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceCloseComponentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // Passing parent with attachToParent false lets the inflater build layout params for that
    // parent without attaching. The view is added afterwards only when asked.
    View view = inflater.inflate(R.layout.device_close_component_view, parent, false);
    if (attachToParent)
      parent.addView(view);
    return bind(view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot()
  {
    return this.rootView;
  }
}
