/*
 * Reading this property builds a fresh lambda; the config is serialized to JSON only when that
 * lambda is called.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleDeviceStatusConfigMessage: () -> String
    get() = {
        "handleDeviceStatusConfig() : skuFunctionConfig = ${this.toJson()}"
    }
