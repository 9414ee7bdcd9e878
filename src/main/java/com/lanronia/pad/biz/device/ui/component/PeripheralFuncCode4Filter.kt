/*
 * A predicate object that accepts data items with config funcCode 4; a null config never matches.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem

object PeripheralFuncCode4Filter :
    ((DataItem) -> Boolean) {
    override fun invoke(it: DataItem): Boolean {
        return it.config?.funcCode == 4
    }
}
