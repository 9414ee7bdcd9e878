/*
 * Supplies a message lambda whose handleModeConfig() string includes the receiver config as JSON
 * at call time.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleModeConfigMessage: () -> String
    get() = {
        "handleModeConfig() : skuFunctionConfig = ${this.toJson()}"
    }
