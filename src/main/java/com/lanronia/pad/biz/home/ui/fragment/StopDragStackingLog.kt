/*
 * Holds a lambda whose log message includes DragManager.stacking, read again on each invocation.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.widget.drag.DragManager

private val stopDragStackingLog = {
    "结束拖动-----${DragManager.stacking}"
}
