/*
 * Singleton log supplier marking that the server SKU config was used as the fallback.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object ServerSkuConfigLog : () -> String {
  override fun invoke(): String {
    return "---服务器sku 配置"
  }
}
