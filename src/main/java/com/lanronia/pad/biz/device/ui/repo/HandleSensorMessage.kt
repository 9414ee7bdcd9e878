/*
 * A lambda producing the handleSensor() log text, with the config converted by toJson on every
 * call.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleSensorMessage: () -> String
    get() = {
        "handleSensor() : skuFunctionConfig = ${this.toJson()}"
    }
