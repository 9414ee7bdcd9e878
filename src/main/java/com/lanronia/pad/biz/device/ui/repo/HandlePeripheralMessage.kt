/*
 * Deferred log text for the handlePeripheral() step; the config's JSON is computed each time the
 * lambda runs.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandlePeripheralMessage: () -> String
    get() = {
        "handlePeripheral() : skuFunctionConfig = ${this.toJson()}"
    }
