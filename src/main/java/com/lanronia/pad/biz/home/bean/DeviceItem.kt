/*
 * Parcelable holder for one home card: its type, payload, index view, placement and height.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum

import kotlinx.parcelize.Parcelize

@Parcelize
class DeviceItem : Parcelable {
    var editData: Any? = null
    /**
     * Defaults to one-click execution until a caller sets it.
     */
    var itemType = CardTypeEnum.ONE_CLICK_EXECUTION
    var indexDeviceViewList: IndexDeviceView? = null
    var x = 0                  // 位置信息
    var y = 0
    var isPerview = false
    var height = 0

}
