package com.lanronia.pad.biz.home.bean

import android.graphics.Bitmap

/**
 * @des  长按拖动功能 绘制数据
 */
data class DragViewInfo(

    val viewBitmap: Bitmap,
    val width: Int,//view当前的宽
    val height: Int,//view当前的高
    val index: Int,
    var deviceItem: DeviceItem? = null,//绑定view
    var startPage: Int? = 0,
    var endPage: Int? = 0,
    var isFromStack: Boolean? = false,//是否来源于堆叠组
    var startX: Int? = 0,
    var startY: Int? = 0
) {


}
