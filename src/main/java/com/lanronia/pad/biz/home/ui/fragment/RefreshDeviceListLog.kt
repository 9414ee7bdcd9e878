/*
 * Each call returns fixed text about refreshing the device list.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RefreshDeviceListLog : () -> String {
    override fun invoke(): String {
        return "刷新获取设备列表信息"
    }
}
