/*
 * Lazy log-message lambda that embeds the response through toString(), not JSON, when called.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.common.bean.respone.SkuConfigResponse

internal val SkuConfigResponse.SkuConfigMessage: () -> String
    get() = { "解析sku 配置: data = $this" }
