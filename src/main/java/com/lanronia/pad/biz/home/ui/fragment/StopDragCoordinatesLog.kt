/*
 * Lazily formats the drag-end coordinates together with the fragment's current page.
 */
package com.lanronia.pad.biz.home.ui.fragment

private class StopDragCoordinatesLog(
    private val coordinateX: Int,
    private val coordinateY: Int,
    private val fragment: DeviceListFragment
) : () -> String {

    override fun invoke(): String {
        // currentPage is read when the message is built, not when the object was created.
        return "结束拖动-----x=$coordinateX,y=$coordinateY,index=${fragment.currentPage}"
    }
}
