/*
 * Predicate matching only device items whose item type is CardTypeEnum.ADD_CARD, the add-card
 * slot.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum

internal object AddCardCondition : (DeviceItem) -> Boolean {
    override fun invoke(it: DeviceItem): Boolean {
        return it.itemType == CardTypeEnum.ADD_CARD
    }
}
