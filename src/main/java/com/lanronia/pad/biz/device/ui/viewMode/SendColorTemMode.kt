package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.biz.device.bean.light.ColorMode
import com.lanronia.pad.biz.device.ui.repo.LightRepository

/**
 * 将色温模式写入仓库
 */
internal fun LightShareVM.sendColorTemMode(mode: ColorMode?) {
    (repo as LightRepository).colorMode.setValue(mode)
}
