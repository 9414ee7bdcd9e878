/*
 * Lazily formats the drag start page and the dragged item's x and y as a log message.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DragViewInfo

private class DragStartLog(
    private val dragViewInfo: DragViewInfo,
    private val dragItem: DeviceItem
) : () -> String {

    override fun invoke(): String {
        // The values are read on each invocation, so changes made after construction appear in the
        // text.
        return "index=${dragViewInfo.startPage} x=${dragItem.x} y=${dragItem.y}"
    }
}
