/*
 * Gives a config a lazy log-message lambda; toJson runs only when that lambda is invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleDataConfigMessage: () -> String
    get() = {
        "handleDataConfig() : skuFunctionConfig = ${this.toJson()}"
    }
