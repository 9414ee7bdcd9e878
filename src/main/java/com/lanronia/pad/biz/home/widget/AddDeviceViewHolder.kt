/*
 * Keeps the container frame of an add-device item, found once when the holder is built.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.FrameLayout
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class AddDeviceViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: FrameLayout = itemView.findViewById(R.id.container)
}
