/*
 * Sends each function config from a SKU config response to a handler, then passes the funcType 8
 * configs to setSkuFunctions. It then recomputes overall support, publishes that result to
 * loadingState, sets colorModeFlow, and logs the whole response.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.respone.SkuConfigResponse

/**
 * Requires response.supports to be non-null, because the !! below throws NullPointerException
 * otherwise.
 */
internal suspend fun LightRepository.handleSkuConfigSupports(response: SkuConfigResponse) {
    // Each config goes to the first handler that accepts it; DIY is the fallback
    response.supports!!.forEach { config ->
        val handle =
            handleToggle(config) || handleColor(config) || handleBrightness(config) || handleColorTem(
                config
            ) || handleScenes(config)
        // The || chain short-circuits, so the handlers after the first one returning true never
        // see this config.
        if (!handle) {
            handleDiy(config)
        }
    }
    // Runs after the handler loop over the full list, so funcType 8 configs have already gone
    // through the handlers.
    response.supports?.filter { it.funcType == 8 }?.let {
        setSkuFunctions(it)
    }
    val supportAllFunction = checkSupportAllFunction()
    loadingState.value = supportAllFunction
    colorModeFlow.value = true
    GovLog.i(tag) { "handleSkuConfig()  supportAllFunction=[$supportAllFunction] config=${JsonUtils.getInstance().toJson(response)}" }
}
