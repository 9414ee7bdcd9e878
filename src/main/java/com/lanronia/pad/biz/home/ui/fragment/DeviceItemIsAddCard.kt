/*
 * Provides a predicate over DeviceItem that picks out the add-card placeholder entry in a device
 * list.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum

private object DeviceItemIsAddCard : Function1<DeviceItem, Boolean> {
    override fun invoke(deviceItem: DeviceItem): Boolean {
        // True only when itemType is CardTypeEnum.ADD_CARD; every other card type gives false.
        return deviceItem.itemType == CardTypeEnum.ADD_CARD
    }
}
