package com.lanronia.pad.biz.home.bean

/**
 * @des  编辑模式引导提示数据类
 */
data class EditTips(val isTip: Int) {
}
