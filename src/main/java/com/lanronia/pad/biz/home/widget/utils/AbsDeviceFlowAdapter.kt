/*
 * Abstract base for an adapter over a DeviceItem list: subclasses create views, report the item
 * count and bind a ViewHolder per position.
 */
package com.lanronia.pad.biz.home.widget.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanronia.pad.biz.home.bean.DeviceItem

abstract class AbsDeviceFlowAdapter(
    var data: List<DeviceItem>
) {
    abstract fun createView(layoutInflater: LayoutInflater, container: ViewGroup, item: Int): View
    abstract fun getItemCount(): Int
    abstract fun bindViewHolder(holder: ViewHolder, itemPosition: Int, itemViewType: Int)
}
