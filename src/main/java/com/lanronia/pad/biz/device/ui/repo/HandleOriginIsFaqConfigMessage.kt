/*
 * Returns a closure over this config; invoking it yields a handleOriginIsFaqConfig() line carrying
 * the config serialized through toJson.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleOriginIsFaqConfigMessage: () -> String
    get() = {
        "handleOriginIsFaqConfig() : skuFunctionConfig = ${this.toJson()}"
    }
