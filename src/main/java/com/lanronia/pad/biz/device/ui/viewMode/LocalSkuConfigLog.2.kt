/*
 * Singleton function object that returns the same constant log message on every call.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object LocalSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "获取本地sku 配置---"
    }

}
