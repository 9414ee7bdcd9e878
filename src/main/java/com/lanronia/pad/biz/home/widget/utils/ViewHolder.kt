/*
 * Keeps an item view with position, height and card type copied from a DeviceItem.
 */
package com.lanronia.pad.biz.home.widget.utils

import android.view.View
import com.lanronia.pad.biz.home.bean.DeviceItem

open class ViewHolder(val itemView: View) {

    var x = 0

    var y = 0

    var height = 0

    var cardType = CardTypeEnum.ADD_CARD

    /**
     * Add cards include height, e.g. 1_2_3_ADD_CARD; other types key on position and type only.
     */
    fun buildKey(): String {
        return if (cardType == CardTypeEnum.ADD_CARD) {
            "${x}_${y}_${height}_$cardType"
        } else {
            "${x}_${y}_$cardType"
        }

    }

    fun bind(item: DeviceItem) {
        x = item.x
        y = item.y
        height = item.height
        cardType = item.itemType
    }
}
