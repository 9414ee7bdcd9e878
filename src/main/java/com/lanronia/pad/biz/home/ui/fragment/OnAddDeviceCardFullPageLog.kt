/*
 * Produces, when invoked, a log text naming a page that can fit the device card.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class OnAddDeviceCardFullPageLog(private val pagerNumber: Int) :
    () -> String {
    override fun invoke(): String {
        return "能放下设备卡片的页面=$pagerNumber"
    }
}
