/*
 * A predicate that is true for data items whose config funcCode is 5; a null config yields false.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem

object PeripheralFuncCode5Filter :
    ((DataItem) -> Boolean) {
    override fun invoke(item: DataItem): Boolean {
        return item.config?.funcCode == 5
    }
}
