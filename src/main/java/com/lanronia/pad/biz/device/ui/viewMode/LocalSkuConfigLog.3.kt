/*
 * Log message that deferredSkuConfig emits when the local SKU config is used.
 */
package com.lanronia.pad.biz.device.ui.viewMode

object LocalSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "---本地sku 配置"
    }
}
