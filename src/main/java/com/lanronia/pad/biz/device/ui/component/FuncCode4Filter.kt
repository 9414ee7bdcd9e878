/*
 * Predicate that is true only for items whose config has funcCode 4.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem

internal object FuncCode4Filter : (DataItem) -> Boolean {
    override fun invoke(item: DataItem): Boolean {
        // A null config gives null, which is not equal to 4, so the result is false.
        return item.config?.funcCode == 4
    }
}
