package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.biz.device.bean.light.ColorMode
import com.lanronia.pad.biz.device.ui.repo.LightRepository

/**
 * 将颜色模式写入仓库
 */
internal fun LightShareVM.sendColorMode(mode: ColorMode?) {
    (repo as LightRepository).colorMode.setValue(mode)
}
