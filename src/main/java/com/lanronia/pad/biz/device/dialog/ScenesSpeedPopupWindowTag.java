/*
 * Popup window that shows one tag image from its layout and can turn it upside down.
 */
package com.lanronia.pad.biz.device.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanronia.pad.biz.device.R;

import org.jetbrains.annotations.Nullable;

import razerdp.basepopup.BasePopupWindow;

public final class ScenesSpeedPopupWindowTag extends BasePopupWindow {

    @Nullable
    public ImageView tagView;

    public ScenesSpeedPopupWindowTag(@Nullable Context context) {
        super(context);
        setContentView(R.layout.device_sensor_popup_window_tag);
        tagView = (ImageView) findViewById(R.id.tvTag);
    }

    /**
     * Sets the rotation to an absolute 180 degrees, so repeated calls do not turn it back; does
     * nothing if the view was not found.
     */
    public final void rotateTag() {
        View tag = this.tagView;
        if (tag != null) {
            tag.setRotation(180.0F);
        }
    }

}
