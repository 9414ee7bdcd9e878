/*
 * Predicate that matches any DeviceItem placed at the dragged item's x and y.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DeviceItem

private class SameCoordinateFilter(private val dragItem: DeviceItem) : (DeviceItem) -> Boolean {

    override fun invoke(bean: DeviceItem): Boolean {
        // Size is ignored and dragItem matches itself, while an item at (2,4) against a dragItem
        // at (2,3) gives false.
        return bean.x == dragItem.x && bean.y == dragItem.y
    }
}
