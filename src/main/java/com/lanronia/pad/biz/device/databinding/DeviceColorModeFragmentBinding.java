/*
 * Connects the color-mode layout to typed fields for eight circular color swatches, a color
 * picker, a color-temperature seek bar and a color-temperature picker, all under a
 * ConstraintLayout root. inflate builds the view tree from the layout and passes it to bind. bind
 * looks up every child by id before constructing the binding. If any child is absent, bind throws
 * a NullPointerException naming it rather than returning a partly filled binding.
 */
package com.lanronia.pad.biz.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.view.CircleColorDivView;
import com.lanronia.pad.base.ui.view.ColorPickerView;
import com.lanronia.pad.base.ui.view.ColorTemPickerView;
import com.lanronia.pad.base.ui.view.ColorTemSeekBar;
import com.lanronia.pad.biz.device.R;

public final class DeviceColorModeFragmentBinding
  implements ViewBinding
{
  /**
   * colorDiv1 through colorDiv8 are separate views with separate ids, and bind looks them up in
   * that ascending order.
   */
  @NonNull
  public final CircleColorDivView colorDiv1;

  @NonNull
  public final CircleColorDivView colorDiv2;

  @NonNull
  public final CircleColorDivView colorDiv3;

  @NonNull
  public final CircleColorDivView colorDiv4;

  @NonNull
  public final CircleColorDivView colorDiv5;

  @NonNull
  public final CircleColorDivView colorDiv6;

  @NonNull
  public final CircleColorDivView colorDiv7;

  @NonNull
  public final CircleColorDivView colorDiv8;

  @NonNull
  public final ColorPickerView colorPickView;

  @NonNull
  public final ColorTemSeekBar colorTemBar;

  @NonNull
  public final ColorTemPickerView colorTemPickView;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Takes the root first, then the children in the same order bind finds them, and stores them
   * without checks of its own.
   */
  public DeviceColorModeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CircleColorDivView colorDiv1, @NonNull CircleColorDivView colorDiv2, @NonNull CircleColorDivView colorDiv3, @NonNull CircleColorDivView colorDiv4, @NonNull CircleColorDivView colorDiv5, @NonNull CircleColorDivView colorDiv6, @NonNull CircleColorDivView colorDiv7, @NonNull CircleColorDivView colorDiv8, @NonNull ColorPickerView colorPickView, @NonNull ColorTemSeekBar colorTemBar, @NonNull ColorTemPickerView colorTemPickView)
  {
    this.rootView = rootView;
    this.colorDiv1 = colorDiv1;
    this.colorDiv2 = colorDiv2;
    this.colorDiv3 = colorDiv3;
    this.colorDiv4 = colorDiv4;
    this.colorDiv5 = colorDiv5;
    this.colorDiv6 = colorDiv6;
    this.colorDiv7 = colorDiv7;
    this.colorDiv8 = colorDiv8;
    this.colorPickView = colorPickView;
    this.colorTemBar = colorTemBar;
    this.colorTemPickView = colorTemPickView;
  }

  @NonNull
  public static DeviceColorModeFragmentBinding bind(@NonNull View view)
  {
    // Each step reassigns id before its lookup, so a miss leaves the failing id in place. For
    // example, if colorDiv1 to colorDiv4 are found but colorDiv5 is absent, the nesting stops
    // there and the message names colorDiv5's resource.
    int id = R.id.colorDiv1;
    CircleColorDivView colorDiv1 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
    if (colorDiv1 != null)
    {
      id = R.id.colorDiv2;
      CircleColorDivView colorDiv2 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
      if (colorDiv2 != null)
      {
        id = R.id.colorDiv3;
        CircleColorDivView colorDiv3 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
        if (colorDiv3 != null)
        {
          id = R.id.colorDiv4;
          CircleColorDivView colorDiv4 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
          if (colorDiv4 != null)
          {
            id = R.id.colorDiv5;
            CircleColorDivView colorDiv5 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
            if (colorDiv5 != null)
            {
              id = R.id.colorDiv6;
              CircleColorDivView colorDiv6 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
              if (colorDiv6 != null)
              {
                id = R.id.colorDiv7;
                CircleColorDivView colorDiv7 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
                if (colorDiv7 != null)
                {
                  id = R.id.colorDiv8;
                  CircleColorDivView colorDiv8 = (CircleColorDivView)ViewBindings.findChildViewById(view, id);
                  if (colorDiv8 != null)
                  {
                    // After the eight swatches come the color picker, the temperature seek bar and
                    // the temperature picker. A view of another class under one of these ids would
                    // fail at the cast with ClassCastException instead of the missing-view error.
                    id = R.id.colorPickView;
                    ColorPickerView colorPickView = (ColorPickerView)ViewBindings.findChildViewById(view, id);
                    if (colorPickView != null)
                    {
                      id = R.id.colorTemBar;
                      ColorTemSeekBar colorTemBar = (ColorTemSeekBar)ViewBindings.findChildViewById(view, id);
                      if (colorTemBar != null)
                      {
                        id = R.id.colorTemPickView;
                        ColorTemPickerView colorTemPickView = (ColorTemPickerView)ViewBindings.findChildViewById(view, id);
                        // The passed view must itself be a ConstraintLayout, since it is cast to
                        // become rootView.
                        if (colorTemPickView != null)
                          return new DeviceColorModeFragmentBinding((ConstraintLayout)view, colorDiv1, colorDiv2, colorDiv3, colorDiv4, colorDiv5, colorDiv6, colorDiv7, colorDiv8, colorPickView, colorTemBar, colorTemPickView);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // If the id has no resource entry, getResourceName throws Resources.NotFoundException.
    // Otherwise its package:type/name string ends the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static DeviceColorModeFragmentBinding inflate(@NonNull LayoutInflater inflater)
  {
    // With a null parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceColorModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // Inflating with attachToParent false and adding the view by hand keeps the layout params
    // derived from parent while still returning the inflated root to bind.
    View view = inflater.inflate(R.layout.device_color_mode_fragment, parent, false);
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
