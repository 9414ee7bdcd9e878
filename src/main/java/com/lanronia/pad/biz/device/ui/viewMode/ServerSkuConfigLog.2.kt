/*
 * Log message that deferredSkuConfig emits when it falls back to the server SKU config.
 */
package com.lanronia.pad.biz.device.ui.viewMode

object ServerSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "---服务器sku 配置"
    }
}
