/*
 * Holds one home-screen device card: its grid coordinates, card and playback mode, and optional
 * stack with its entries.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code, so StackDeviceView must itself be parcelable for this to
 * compile.
 */
@Parcelize
data class IndexDeviceView(
    //组件id
    var deviceViewId: Int? = null,
    //设备id
    val device: String,
    val sku: String?,
    //设备类型
    val skuType: Int,
    //组件的class分类
    var cardType: Int,
    //堆叠css标识
    var stackCss: Int?,
    //视频播放模式
    var viewType: Int,
    //堆叠组件id
    var stackId: Int?,
    //堆叠组件的个数
    val stackNum: Int,
    var coordinateX: Int,
    var coordinateY: Int,
    //堆叠组件中的列表
    var stackDeviceViewList: MutableList<StackDeviceView>? = null,
) : Parcelable
