/*
 * Lists the result of a group command, one row per device, showing its SKU image, its name and a
 * result icon.
 */
package com.lanronia.pad.biz.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.res.R as GlobalR
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.bean.GroupCmdStatus

class PlanCmdItemAdapter : BaseQuickAdapter<GroupCmdItem, BaseViewHolder>(
    R.layout.home_cmd_result_item
) {
    override fun convert(holder: BaseViewHolder, item: GroupCmdItem) {
        val ivDevice = holder.getView<ImageView>(R.id.ivDevice)
        val tvDeviceName = holder.getView<TextView>(R.id.tvDeviceName)
        val ivResult = holder.getView<ImageView>(R.id.ivResult)
        Glide.with(ivDevice.context).load(item.deviceInfo.skuImg).into(ivDevice)
        tvDeviceName.text = item.deviceInfo.deviceName
        // Only GroupCmdStatus.Success shows the connected icon; every other status value gets the
        // disconnected icon.
        val ivResId = if (item.status == GroupCmdStatus.Success) {
            GlobalR.mipmap.home_icon_connected
        } else {
            GlobalR.mipmap.home_icon_disconnected
        }
        // This load uses ivDevice's context, which belongs to the same row, and so the same
        // screen, as ivResult.
        Glide.with(ivDevice.context).load(ivResId).into(ivResult)
    }
}
