/*
 * Singleton log supplier marking that the local SKU config was chosen.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object LocalSkuConfigLog : () -> String {
  override fun invoke(): String {
    return "---本地sku 配置"
  }
}
