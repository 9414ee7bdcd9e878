/*
 * Builds the handleToggle() message containing this config's JSON on demand; nothing is serialized
 * until the lambda runs.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleToggleMessage: () -> String
    get() = {
        "handleToggle() : skuFunctionConfig = ${this.toJson()}"
    }
