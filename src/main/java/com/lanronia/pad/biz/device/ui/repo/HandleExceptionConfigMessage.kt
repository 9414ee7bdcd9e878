/*
 * Produces deferred text for the handleExceptionConfig() log line, embedding the config's JSON
 * form when invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal val SkuFunctionConfig.HandleExceptionConfigMessage: () -> String
    get() = {
        "handleExceptionConfig() : skuFunctionConfig = ${this.toJson()}"
    }
