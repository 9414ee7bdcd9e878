/*
 * Fixed lazy log text announcing that the local sku configuration is being read.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object LocalSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "获取本地sku 配置---"
    }
}
