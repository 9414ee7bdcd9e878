/*
 * Produces the handleBrightness log text, serializing the captured SkuFunctionConfig with toJson
 * each time it is invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal class HandleBrightnessSupportLog(
    private val support: SkuFunctionConfig
) : () -> String {
    override fun invoke() = "handleBrightness() : support = ${support.toJson()}"

}
