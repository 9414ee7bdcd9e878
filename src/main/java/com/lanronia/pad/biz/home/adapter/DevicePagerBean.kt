/*
 * Describes one pager page: its column, the page total, its own index and the devices it shows.
 */
package com.lanronia.pad.biz.home.adapter

import com.lanronia.pad.biz.home.bean.DeviceItem

data class DevicePagerBean(
    val columnId: Int,//当前Column对应的ID值
    val totalPager: Int,//房间里所有的Poster总长度
    val currentPager: Int,//当前Poster所在Index
    val deviceItemList: List<DeviceItem>//一页中所有的设备列表
)
