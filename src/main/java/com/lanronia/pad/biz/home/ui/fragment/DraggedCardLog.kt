/*
 * Lazily formats a log message naming the dragged card, with its start page and its x and y.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DragViewInfo

private class DraggedCardLog(
    private val dragViewInfo: DragViewInfo,
    private val dragItem: DeviceItem
) : () -> String {

    override fun invoke(): String {
        // Uses the same fields as DragStartLog with a leading label, and all of them are read when
        // invoked.
        return "拖拽的卡片index=${dragViewInfo.startPage} x=${dragItem.x} y=${dragItem.y}"
    }
}
