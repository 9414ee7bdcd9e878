/*
 * Carries the device view, the stack size flag, the position, the grouped device items and the
 * on-screen bounds for showing a device stack.
 */
package com.lanronia.pad.biz.home.bean

data class ShowStackEvent(
    val indexDeviceView: IndexDeviceView,
    val isBigStack: Boolean,
    val position: Int,
    val data:Map<Int, List<DeviceItem>>,
    val x : Int,
    val y : Int,
    val width : Int,
    val height : Int
)
